/*
 * Gson-filled wrapper around a single address string, which is null when the JSON lacks the key.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class DepositAddress {

    @SerializedName("address")
    private String address;

    /**
     * Getter & Setter
     */

    public String getAddress() {
        return address;
    }
}
