/*
 * Describes one product style as received from JSON through Gson, with twenty-five String fields
 * and no derived values, and lets Android pass it between components as a Parcelable. The parcel
 * constructor reads, and writeToParcel writes, all twenty-five fields in one shared order that
 * differs from the declaration order. CREATOR calls that constructor when Android rebuilds an
 * instance. Getters and setters only read and assign fields, so a null from a missing JSON key or
 * an unset field passes straight through, and the parcel carries it as a null String.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 款式
 */
public class MintProduct implements Parcelable {

    /**
     * ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 品牌
     */
    @SerializedName("brand")
    private String brand;

    /**
     * 官方品牌
     */
    @SerializedName("brandOfficial")
    private String brandOfficial;

    /**
     * 品类
     */
    @SerializedName("category")
    private String category;

    /**
     * 二级品类
     */
    @SerializedName("secondCategory")
    private String secondCategory;

    /**
     * 品名
     */
    @SerializedName("productName")
    private String productName;

    /**
     * 货号
     */
    @SerializedName("styleCode")
    private String styleCode;

    /**
     * 颜色编码
     */
    @SerializedName("skcCode")
    private String skcCode;

    /**
     * SPU编码
     */
    @SerializedName("spuCode")
    private String spuCode;

    /**
     * 缩略图
     */
    @SerializedName("cover")
    private String cover;

    /**
     * 颜色
     */
    @SerializedName("color")
    private String color;

    /**
     * 发售量
     */
    @SerializedName("totalSupply")
    private String totalSupply;

    /**
     * 到货时间
     */
    @SerializedName("deliveryTime")
    private String deliveryTime;

    /**
     * 发售时间
     */
    @SerializedName("releaseDate")
    private String releaseDate;

    /**
     * 发售地点
     */
    @SerializedName("releaseLocation")
    private String releaseLocation;

    /**
     * 零售价
     */
    @SerializedName("retailPrice")
    private String retailPrice;

    /**
     * 货币
     */
    @SerializedName("currency")
    private String currency;

    /**
     * 产地
     */
    @SerializedName("origin")
    private String origin;

    /**
     * 材质
     */
    @SerializedName("composition")
    private String composition;

    /**
     * 详情
     */
    @SerializedName("details")
    private String details;

    /**
     * 图片序列
     */
    @SerializedName("image")
    private String image;

    /**
     * 视频
     */
    @SerializedName("video")
    private String video;

    /**
     * 动图
     */
    @SerializedName("gif")
    private String gif;

    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private String createTime;

    /**
     * 更新时间
     */
    @SerializedName("updateTime")
    private String updateTime;

    /**
     * Parcelable
     */

    protected MintProduct(Parcel in) {
        // The sequence starts with id, brand, productName, styleCode and category, so check it
        // against writeToParcel entry by entry rather than against the field list. Because every
        // entry is a String, a mismatch in order gives wrong values rather than an exception.
        id = in.readString();
        brand = in.readString();
        productName = in.readString();
        styleCode = in.readString();
        category = in.readString();
        secondCategory = in.readString();
        // brandOfficial comes seventh here, after secondCategory, although it is declared third.
        brandOfficial = in.readString();
        // From skcCode onward the parcel order matches the declaration order.
        skcCode = in.readString();
        spuCode = in.readString();
        cover = in.readString();
        color = in.readString();
        totalSupply = in.readString();
        deliveryTime = in.readString();
        releaseDate = in.readString();
        releaseLocation = in.readString();
        retailPrice = in.readString();
        currency = in.readString();
        origin = in.readString();
        composition = in.readString();
        details = in.readString();
        image = in.readString();
        video = in.readString();
        gif = in.readString();
        createTime = in.readString();
        // updateTime is the last entry. A field appended here needs the matching write appended at
        // the end of writeToParcel.
        updateTime = in.readString();
    }

    /**
     * Android finds this field by name to rebuild MintProduct instances from a Parcel, so it must
     * remain public, static and called CREATOR.
     */
    public static final Creator<MintProduct> CREATOR = new Creator<MintProduct>() {
        @Override
        public MintProduct createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes twenty-five Strings from the
            // current parcel position.
            return new MintProduct(in);
        }

        @Override
        public MintProduct[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new MintProduct[size];
        }
    };

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getBrandOfficial() {
        // brandOfficial is kept apart from brand. The two come from separate JSON keys, and
        // nothing here links them.
        return brandOfficial;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getComposition() {
        return composition;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        // createTime and updateTime are kept as raw Strings, in whatever format the JSON supplies.
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDetails() {
        return details;
    }

    public String getGif() {
        return gif;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        // Returns the image key's value as one String, as stored; this class does not split or
        // parse it.
        return image;
    }

    public String getOrigin() {
        return origin;
    }

    public String getProductName() {
        return productName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseLocation() {
        return releaseLocation;
    }

    public String getRetailPrice() {
        // retailPrice is text and carries no currency of its own; getCurrency gives the currency
        // value from the same payload.
        return retailPrice;
    }

    public String getSecondCategory() {
        // secondCategory comes from a separate key from category, and no code here checks that the
        // two agree.
        return secondCategory;
    }

    public String getSkcCode() {
        return skcCode;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public String getTotalSupply() {
        // totalSupply is text, not a number, so callers must parse it before any arithmetic.
        return totalSupply;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideo() {
        return video;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandOfficial(String brandOfficial) {
        this.brandOfficial = brandOfficial;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setId(String id) {
        // Setters only assign and check nothing for null or empty values, so an id set to null
        // stays null and is parcelled as null.
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseLocation(String releaseLocation) {
        this.releaseLocation = releaseLocation;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setSkcCode(String skcCode) {
        this.skcCode = skcCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only Strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads back, so change both together.
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(productName);
        dest.writeString(styleCode);
        dest.writeString(category);
        dest.writeString(secondCategory);
        dest.writeString(brandOfficial);
        dest.writeString(skcCode);
        dest.writeString(spuCode);
        dest.writeString(cover);
        dest.writeString(color);
        dest.writeString(totalSupply);
        dest.writeString(deliveryTime);
        dest.writeString(releaseDate);
        dest.writeString(releaseLocation);
        dest.writeString(retailPrice);
        dest.writeString(currency);
        dest.writeString(origin);
        dest.writeString(composition);
        dest.writeString(details);
        dest.writeString(image);
        dest.writeString(video);
        dest.writeString(gif);
        dest.writeString(createTime);
        // Writing stops after updateTime. A field added later but not listed here is lost when an
        // instance crosses a Parcel.
        dest.writeString(updateTime);
    }
}
