/*
 * Gson-filled read-only detail record: ten strings plus an images list, all bound to the JSON keys
 * named in the annotations. Prices, dates and codes are kept as text, so formatting or arithmetic
 * is left to the caller.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketSkcDtl {

    @SerializedName("brand")
    private String brand;

    @SerializedName("color")
    private String color;

    @SerializedName("cover")
    private String cover;

    @SerializedName("currency")
    private String currency;

    @SerializedName("details")
    private String details;

    /**
     * A list separate from the single cover string, kept in the order of the JSON array and null
     * when the key is missing.
     */
    @SerializedName("images")
    private List<String> images;

    @SerializedName("productName")
    private String productName;

    /**
     * No date parsing happens here, so any format the JSON uses reaches the caller unchanged.
     */
    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("retailPrice")
    private String retailPrice;

    /**
     * Kept beside retailPrice as its own string, with no comparison or conversion between the two.
     */
    @SerializedName("sellMinPrice")
    private String sellMinPrice;

    @SerializedName("styleCode")
    private String styleCode;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public String getCover() {
        return cover;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDetails() {
        return details;
    }

    public List<String> getImages() {
        return images;
    }

    public String getProductName() {
        return productName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSellMinPrice() {
        return sellMinPrice;
    }

    public String getStyleCode() {
        return styleCode;
    }
}
