/*
 * Gson-filled wrapper exposing the single token string from a response, read-only after parsing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class VerifyCode {

    @SerializedName("token")
    private String token;

    /**
     * Getter & Setter
     */

    public String getToken() {
        return token;
    }
}
