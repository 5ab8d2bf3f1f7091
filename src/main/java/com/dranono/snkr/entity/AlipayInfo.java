/*
 * Gson model of a payment account, with the account and the real name read from the keys
 * payAccount and realname.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class AlipayInfo {

    @SerializedName("payAccount")
    private String payAccount;

    @SerializedName("realname")
    private String realname;

    /**
     * Getter & Setter
     */

    public String getPayAccount() {
        return payAccount;
    }

    public String getRealname() {
        return realname;
    }
}
