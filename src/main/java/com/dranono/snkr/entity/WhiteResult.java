/*
 * Gson-filled wrapper around one int result, which is 0 when the key is missing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class WhiteResult {

    @SerializedName("result")
    private int result;

    /**
     * Getter & Setter
     */

    public int getResult() {
        return result;
    }
}
