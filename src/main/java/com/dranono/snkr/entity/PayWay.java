/*
 * One element of the payWays list in ConfirmOrderInfo: amount, currency and payType as strings,
 * filled by Gson and never changed afterwards.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class PayWay {

    @SerializedName("amount")
    private String amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("payType")
    private String payType;

    /**
     * Getter & Setter
     */

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayType() {
        return payType;
    }
}
