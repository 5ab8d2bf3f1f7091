/*
 * Gson-filled record of address, amount and createTime, all strings, with nothing parsed into
 * numbers or dates. Withdraw extends it, so changes here reach withdrawals too.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Deposit {

    @SerializedName("address")
    private String address;

    @SerializedName("amount")
    private String amount;

    @SerializedName("createTime")
    private String createTime;

    /**
     * Getter & Setter
     */

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
