/*
 * Gson fills three order counts from the waitPay, waitReceive and waitShipment keys into int
 * fields.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 各状态订单数量
 */
public class OrderTotal {

    @SerializedName("waitPay")
    private int waitPay;

    @SerializedName("waitReceive")
    private int waitReceive;

    @SerializedName("waitShipment")
    private int waitShipment;

    /**
     * Getter & Setter
     */

    public int getWaitPay() {
        // The fields are primitive ints, so a key missing from the JSON reads as 0 and cannot be
        // told apart from a real count of zero.
        return waitPay;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public int getWaitShipment() {
        return waitShipment;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public void setWaitShipment(int waitShipment) {
        this.waitShipment = waitShipment;
    }
}
