/*
 * Gson model of a balance and a fee, both kept as the strings sent, so no number parsing or
 * rounding happens here.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Balance {

    @SerializedName("balance")
    private String balance;

    @SerializedName("fee")
    private String fee;

    /**
     * Getter & Setter
     */

    public String getBalance() {
        return balance;
    }

    public String getFee() {
        return fee;
    }
}
