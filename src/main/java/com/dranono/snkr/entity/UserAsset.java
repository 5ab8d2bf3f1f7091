/*
 * Gson-filled record of address, balanceAvailable and subAccountType. The balance stays a string,
 * so nothing here rounds or parses it. RecordList holds one under asset.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class UserAsset {

    @SerializedName("address")
    private String address;

    @SerializedName("balanceAvailable")
    private String balanceAvailable;

    @SerializedName("subAccountType")
    private String subAccountType;

    /**
     * Getter & Setter
     */

    public String getAddress() {
        return address;
    }

    public String getBalanceAvailable() {
        return balanceAvailable;
    }

    public String getSubAccountType() {
        return subAccountType;
    }
}
