/*
 * Gson model of a city, with its name and a url string read from the keys name and url.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * Getter & Setter
     */

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
