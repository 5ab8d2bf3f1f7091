/*
 * Gson-filled pair of id and name, both kept as strings and read-only after parsing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class County {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Getter & Setter
     */

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
