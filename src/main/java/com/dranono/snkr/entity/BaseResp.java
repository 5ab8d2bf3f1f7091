/*
 * Generic envelope for API responses: a string code, a message, and a data payload of type T. Gson
 * fills it from the code, message and data keys, and the setters allow building or changing one in
 * code.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class BaseResp<T> {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    /**
     * Getter & Setter
     */

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
