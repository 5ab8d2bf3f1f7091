/*
 * Gson-filled trio of brand, brandLogo and cover strings, with getters only, so the values stay as
 * parsed.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class WalletProduct {

    @SerializedName("brand")
    private String brand;

    @SerializedName("brandLogo")
    private String brandLogo;

    @SerializedName("cover")
    private String cover;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getCover() {
        return cover;
    }
}
