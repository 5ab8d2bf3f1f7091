/*
 * Gson-filled wrapper around the rows list of strings, which is null rather than empty when the
 * key is missing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryReviewInfo {

    @SerializedName("rows")
    private List<String> rows;

    /**
     * Getter & Setter
     */

    public List<String> getRows() {
        return rows;
    }
}
