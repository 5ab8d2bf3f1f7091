/*
 * Gson model of a claim review. It holds product details (brand, cover, name, size, two serial
 * number strings and total supply), the purchase receipt, a note, two int codes, and the id string
 * of the triggering user.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class ClaimReviewInfo {

    @SerializedName("brand")
    private String brand;

    @SerializedName("cover")
    private String cover;

    @SerializedName("detailContent")
    private String detailContent;

    @SerializedName("note")
    private String note;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("operator")
    private int operator;

    @SerializedName("productName")
    private String productName;

    @SerializedName("purchaseReceipt")
    private String purchaseReceipt;

    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("showSerialNumber")
    private String showSerialNumber;

    @SerializedName("size")
    private String size;

    /**
     * A string, not a number, so it is passed on exactly as sent.
     */
    @SerializedName("totalSupply")
    private String totalSupply;

    /**
     * Another int code; a missing key reads as 0.
     */
    @SerializedName("triggerType")
    private int triggerType;

    /**
     * The key is spelled triggerUserOwerId and must match the JSON exactly, because Gson maps this
     * field by its serialized name.
     */
    @SerializedName("triggerUserOwerId")
    private String triggerUserOwerId;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getCover() {
        return cover;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public String getNote() {
        return note;
    }

    public int getOperator() {
        return operator;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseReceipt() {
        return purchaseReceipt;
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

    public String getTotalSupply() {
        return totalSupply;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public String getTriggerUserOwerId() {
        return triggerUserOwerId;
    }
}
