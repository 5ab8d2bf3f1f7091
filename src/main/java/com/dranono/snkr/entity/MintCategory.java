/*
 * Gson fills this category from JSON. Three of its five fields are stored under Java names that
 * differ from their keys, so a search of the code for a payload key such as firstCategory finds it
 * only in the annotations.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 分类
 */
public class MintCategory {

    /**
     * 名称
     */
    @SerializedName("firstCategory")
    private String categoryName;

    /**
     * 英文名称
     */
    @SerializedName("firstCategoryEnLable")
    private String categoryNameEn;

    /**
     * 中文名称
     */
    @SerializedName("firstCategoryZhLable")
    private String categoryNameZh;

    /**
     * ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 缩略图
     */
    @SerializedName("pic")
    private String pic;

    /**
     * Getter & Setter
     */

    public String getCategoryName() {
        // Returns the value of the firstCategory key, not of a key called categoryName.
        return categoryName;
    }

    public String getCategoryNameEn() {
        // Holds the value from the firstCategoryEnLable key, and the annotation string must keep
        // that exact spelling to match the payload.
        return categoryNameEn;
    }

    public String getCategoryNameZh() {
        return categoryNameZh;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setCategoryNameZh(String categoryNameZh) {
        this.categoryNameZh = categoryNameZh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
