/*
 * Read-only holder that Gson fills from JSON, with each field bound to the key named in its
 * annotation. It has getters only, so the values stay as parsed.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmOrderInfo {

    @SerializedName("cover")
    private String cover;

    /**
     * Each PayWay carries its own amount, currency and payType. This is null, not empty, when the
     * key is absent.
     */
    @SerializedName("payWays")
    private List<PayWay> payWays;

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * Kept apart from serialNumber, and neither value is derived from the other here.
     */
    @SerializedName("showSerialNumber")
    private String showSerialNumber;

    @SerializedName("size")
    private String size;

    /**
     * Getter & Setter
     */

    public String getCover() {
        return cover;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getShowSerialNumber() {
        return showSerialNumber;
    }

    public String getSize() {
        return size;
    }
}
