/*
 * Gson-filled record of amount, createTime and description, all strings. Unlike Deposit and
 * Withdraw, it has a description in place of an address.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Trade {

    @SerializedName("amount")
    private String amount;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("description")
    private String description;

    /**
     * Getter & Setter
     */

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }
}
