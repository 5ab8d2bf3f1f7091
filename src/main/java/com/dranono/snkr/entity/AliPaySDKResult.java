/*
 * Holds the resultStatus and memo entries of a payment SDK result map, both as strings.
 */
package com.dranono.snkr.entity;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AliPaySDKResult {
    private String resultStatus;
    private String memo;

    public AliPaySDKResult(Map<String, String> rawResult) {
        // A null map leaves both fields null rather than throwing, and a missing key also gives
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
