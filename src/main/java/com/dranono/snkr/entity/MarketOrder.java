/*
 * Gson-filled read-only record of size, currency, price and createTime. Price stays a string, so
 * any sum or sort by price must parse it first.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class MarketOrder {

    @SerializedName("size")
    private String size;

    @SerializedName("currency")
    private String currency;

    @SerializedName("price")
    private String price;

    @SerializedName("createTime")
    private String createTime;

    public String getSize() {
        return size;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }
}
