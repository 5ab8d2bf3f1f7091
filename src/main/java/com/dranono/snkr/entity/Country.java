/*
 * Gson-filled country entry whose fields map onto the JSON keys in their annotations. Only letter
 * can be replaced after parsing.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("code")
    private String code;

    @SerializedName("en")
    private String en;

    @SerializedName("sc")
    private String sc;

    @SerializedName("pinyin")
    private String pinyin;

    @SerializedName("letter")
    private String letter;

    /**
     * Getter & Setter
     */

    public String getCode() {
        return code;
    }

    public String getEn() {
        return en;
    }

    public String getSc() {
        return sc;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * The only setter, so letter can be overwritten by a caller while code, en, sc and pinyin stay
     * exactly as parsed.
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }
}
