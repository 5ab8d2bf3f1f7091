/*
 * Gson model of one page of a list: the page's items and the total count. A missing total reads as
 * 0, and missing items as null.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseRespList<T> {

    @SerializedName("items")
    private List<T> items;

    @SerializedName("total")
    private int total;

    /**
     * Getter & Setter
     */

    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
