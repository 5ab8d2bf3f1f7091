/*
 * Gson-filled wrapper exposing the single ownerId string from a response, null when the key is
 * absent.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class OwnerIdByAddressInfo {

    @SerializedName("ownerId")
    private String ownerId;

    /**
     * Getter & Setter
     */

    public String getOwnerId() {
        return ownerId;
    }
}
