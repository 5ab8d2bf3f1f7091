/*
 * Gson-filled wrapper whose only content is the list under rspInnerList, with each element parsed
 * as a MarketSkuSize.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketSkuList {

    @SerializedName("rspInnerList")
    private List<MarketSkuSize> rspInnerList;

    /**
     * Getter & Setter
     */

    public List<MarketSkuSize> getRspInnerList() {
        return rspInnerList;
    }
}
