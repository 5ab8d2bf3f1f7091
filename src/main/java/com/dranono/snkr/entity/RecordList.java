/*
 * Groups one asset with the deposits, trades and withdraws, each wrapped in a BaseRespList of its
 * own element type. Gson fills the nested types from the keys named here, and nothing is combined
 * or computed.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class RecordList {

    @SerializedName("asset")
    private UserAsset asset;

    @SerializedName("deposits")
    private BaseRespList<Deposit> deposits;

    @SerializedName("trades")
    private BaseRespList<Trade> trades;

    @SerializedName("withdraws")
    private BaseRespList<Withdraw> withdraws;

    /**
     * Getter & Setter
     */

    public UserAsset getAsset() {
        return asset;
    }

    public BaseRespList<Deposit> getDeposits() {
        return deposits;
    }

    public BaseRespList<Trade> getTrades() {
        return trades;
    }

    public BaseRespList<Withdraw> getWithdraws() {
        return withdraws;
    }
}
