/*
 * Gson-filled wrapper that exposes the jwtToken string from a response and is read-only after
 * parsing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("jwtToken")
    private String jwtToken;

    /**
     * Getter & Setter
     */

    public String getJwtToken() {
        return jwtToken;
    }
}
