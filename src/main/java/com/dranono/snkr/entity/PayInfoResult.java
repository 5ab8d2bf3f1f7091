/*
 * Gson-filled pair of strings, body and orderNumberFlowNo, read-only after parsing and handed on
 * exactly as received.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class PayInfoResult {

    @SerializedName("body")
    private String body;

    @SerializedName("orderNumberFlowNo")
    private String orderNumberFlowNo;

    /**
     * Getter & Setter
     */

    public String getBody() {
        return body;
    }

    public String getOrderNumberFlowNo() {
        return orderNumberFlowNo;
    }
}
