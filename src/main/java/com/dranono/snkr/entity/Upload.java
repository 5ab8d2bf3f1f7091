/*
 * Gson-filled wrapper exposing the picUrl string from a response, read-only after parsing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Upload {

    @SerializedName("picUrl")
    private String picUrl;

    /**
     * Getter & Setter
     */

    public String getPicUrl() {
        return picUrl;
    }
}
