/*
 * User profile that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. userId, username, areaCode and unOptCount stay as parsed, while nickname, avatarUrl,
 * ownerId and tractionPassword have setters so callers can update a held copy. A parcel carries
 * whatever values the object holds when it is written, including updated ones.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    /**
     * Reads the seven strings and then the int in the order writeToParcel writes them. unOptCount
     * comes last, so a new field must take the same slot in both methods.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        username = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        ownerId = in.readString();
        areaCode = in.readString();
        tractionPassword = in.readString();
        unOptCount = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @SerializedName("userId")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("ownerId")
    private String ownerId;

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("tractionPassword")
    private String tractionPassword;

    /**
     * An int, so a missing key yields 0 rather than null.
     */
    @SerializedName("unOptCount")
    private int unOptCount;

    /**
     * Getter & Setter
     */

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getTractionPassword() {
        return tractionPassword;
    }

    public int getUnOptCount() {
        return unOptCount;
    }

    /**
     * Changes only this instance. A copy already rebuilt from an earlier parcel keeps the old
     * nickname.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTractionPassword(String tractionPassword) {
        this.tractionPassword = tractionPassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The byte layout is fixed by the order of these calls alone. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(ownerId);
        dest.writeString(areaCode);
        dest.writeString(tractionPassword);
        dest.writeInt(unOptCount);
    }
}
