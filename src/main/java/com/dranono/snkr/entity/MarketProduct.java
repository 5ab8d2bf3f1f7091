/*
 * Gson-filled read-only product summary whose seven string fields map one to one onto the JSON
 * keys in their annotations. No value is converted, so what a caller reads is exactly what was
 * received.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class MarketProduct {

    @SerializedName("brand")
    private String brand;

    @SerializedName("category")
    private String category;

    @SerializedName("cover")
    private String cover;

    @SerializedName("currency")
    private String currency;

    @SerializedName("productName")
    private String productName;

    /**
     * Kept as text, so a value such as "1299.00" keeps its trailing zeros and is shown exactly as
     * sent.
     */
    @SerializedName("retailPrice")
    private String retailPrice;

    /**
     * Returned unchanged by getSkcCode, with no trimming or case change.
     */
    @SerializedName("skcCode")
    private String skcCode;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSkcCode() {
        return skcCode;
    }
}
