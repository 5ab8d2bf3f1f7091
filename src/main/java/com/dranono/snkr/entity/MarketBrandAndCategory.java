/*
 * Gson-filled pair of string lists, brands and categories. Either list is null, not empty, when
 * its key is missing from the JSON.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketBrandAndCategory {

    @SerializedName("brands")
    private List<String> brands;

    @SerializedName("categories")
    private List<String> categories;

    /**
     * Getter & Setter
     */

    public List<String> getBrands() {
        return brands;
    }

    public List<String> getCategories() {
        return categories;
    }
}
