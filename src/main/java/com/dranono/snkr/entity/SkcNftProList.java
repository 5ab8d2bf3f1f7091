/*
 * Gson-filled short form holding only id, cover and productName, keys that SkcNftProDtl also
 * carries. All three are read-only strings.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class SkcNftProList {

    @SerializedName("id")
    private String id;

    @SerializedName("cover")
    private String cover;

    @SerializedName("productName")
    private String productName;

    /**
     * Getter & Setter
     */

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getProductName() {
        return productName;
    }
}
