/*
 * Gson-filled wrapper holding the currencyList strings in JSON order, null if the key is missing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SellCurrencyList {

    @SerializedName("currencyList")
    private List<String> currencyList;

    /**
     * Getter & Setter
     */

    public List<String> getCurrencyList() {
        return currencyList;
    }
}
