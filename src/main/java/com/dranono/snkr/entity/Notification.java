/*
 * Gson fills one notification from JSON. It stores the photo key as avatarUrl and the
 * detailShowEnable key as processed, so for these two the Java names do not match the payload
 * keys.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 消息类
 */
public class Notification {

    @SerializedName("photo")
    private String avatarUrl;

    @SerializedName("content")
    private String content;

    @SerializedName("id")
    private String id;

    @SerializedName("notifyType")
    private String notifyType;

    @SerializedName("detailShowEnable")
    private String processed;

    @SerializedName("timeShow")
    private String timeShow;

    /**
     * Getter & Setter
     */

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getNotifyType() {
        // notifyType is text, and this class defines no set of allowed values.
        return notifyType;
    }

    /**
     * Returns the raw detailShowEnable text. It is a String, not a boolean, so callers compare its
     * value themselves.
     */
    public String getProcessed() {
        return processed;
    }

    public String getTimeShow() {
        // timeShow is returned exactly as received, with no time parsing.
        return timeShow;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setProcessed(String processed) {
        this.processed = processed;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }
}
