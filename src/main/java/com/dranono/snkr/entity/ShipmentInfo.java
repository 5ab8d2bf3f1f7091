/*
 * Gson-filled read-only fee summary with currency, express and three fee strings.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class ShipmentInfo {

    @SerializedName("currency")
    private String currency;

    @SerializedName("express")
    private String express;

    @SerializedName("redeemFee")
    private String redeemFee;

    @SerializedName("shipmentFee")
    private String shipmentFee;

    /**
     * Taken as sent: nothing here adds redeemFee and shipmentFee to check or derive it.
     */
    @SerializedName("totalFee")
    private String totalFee;

    /**
     * Getter & Setter
     */

    public String getCurrency() {
        return currency;
    }

    public String getExpress() {
        return express;
    }

    public String getRedeemFee() {
        return redeemFee;
    }

    public String getShipmentFee() {
        return shipmentFee;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
