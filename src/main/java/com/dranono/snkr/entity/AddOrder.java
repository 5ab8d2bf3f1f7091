/*
 * Gson model of a created order's response, holding only its order number under the JSON key
 * orderNumber.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class AddOrder {

    @SerializedName("orderNumber")
    private String orderNumber;

    /**
     * Getter & Setter
     */

    public String getOrderNumber() {
        return orderNumber;
    }
}
