/*
 * Holds one brand as Gson maps it from JSON: the brand name and its logo value, each a String that
 * stays null when its key is absent.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌
 */
public class MintBrand {

    /**
     * 品牌名称
     */
    @SerializedName("brand")
    private String brand;

    /**
     * 品牌标志
     */
    @SerializedName("brandLogo")
    private String brandLogo;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }
}
