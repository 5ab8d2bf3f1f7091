/*
 * Gson-filled name plus city_url, which is bound to the JSON key of the same spelling and returned
 * unchanged by getCity_url.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Province {

    @SerializedName("name")
    private String name;

    @SerializedName("city_url")
    private String city_url;

    /**
     * Getter & Setter
     */

    public String getName() {
        return name;
    }

    public String getCity_url() {
        return city_url;
    }
}
