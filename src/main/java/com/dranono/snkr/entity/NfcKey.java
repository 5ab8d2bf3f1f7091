/*
 * Gson maps a key object from JSON into a list of brand URL strings plus the values under the pwd
 * and prack keys, with pwd stored in the field password.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * NFC 密钥
 */
public class NfcKey {

    @SerializedName("brandUrls")
    private ArrayList<String> brandUrls;

    @SerializedName("pwd")
    private String password;

    @SerializedName("prack")
    private String prack;

    /**
     * Getter & Setter
     */

    public ArrayList<String> getBrandUrls() {
        // Returns the stored list itself, so changes made through it alter this object.
        return brandUrls;
    }

    public String getPassword() {
        return password;
    }

    public String getPrack() {
        return prack;
    }

    public void setBrandUrls(ArrayList<String> brandUrls) {
        this.brandUrls = brandUrls;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrack(String prack) {
        this.prack = prack;
    }
}
