/*
 * Carries one size entry of a market listing, filled by Gson from the JSON keys named in the
 * @SerializedName annotations and passed between Android components as a Parcelable. Every value
 * except the selection flag is kept as a String, prices and dates included, so callers do any
 * parsing themselves. The parcel constructor and writeToParcel share one fixed field order that
 * differs from the declaration order. CREATOR ties the two together when Android rebuilds an
 * instance.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 市场商品尺码
 */
public class MarketSkuSize implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, cover first and the flag
     * last. Adding, removing or moving a field on one side without the other shifts every later
     * value into the wrong field.
     */
    protected MarketSkuSize(Parcel in) {
        cover = in.readString();
        brand = in.readString();
        category = in.readString();
        productName = in.readString();
        color = in.readString();
        size = in.readString();
        styleCode = in.readString();
        total = in.readString();
        details = in.readString();
        detailOrders = in.readString();
        currency = in.readString();
        retailPrice = in.readString();
        sellMinPrice = in.readString();
        releaseDate = in.readString();
        deliveryTime = in.readString();
        skuCode = in.readString();
        skcCode = in.readString();
        // The flag travels as one byte, so any non-zero byte reads back as true.
        isChecked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MarketSkuSize> CREATOR = new Creator<MarketSkuSize>() {
        @Override
        public MarketSkuSize createFromParcel(Parcel in) {
            return new MarketSkuSize(in);
        }

        @Override
        public MarketSkuSize[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new MarketSkuSize[size];
        }
    };

    @SerializedName("brand")
    private String brand;

    @SerializedName("category")
    private String category;

    @SerializedName("color")
    private String color;

    @SerializedName("cover")
    private String cover;

    @SerializedName("currency")
    private String currency;

    @SerializedName("deliveryTime")
    private String deliveryTime;

    @SerializedName("detailOrders")
    private String detailOrders;

    @SerializedName("details")
    private String details;

    @Expose
    private boolean isChecked;

    @SerializedName("productName")
    private String productName;

    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("retailPrice")
    private String retailPrice;

    @SerializedName("sellMinPrice")
    private String sellMinPrice;

    @SerializedName("size")
    private String size;

    @SerializedName("skcCode")
    private String skcCode;

    @SerializedName("skuCode")
    private String skuCode;

    @SerializedName("styleCode")
    private String styleCode;

    @SerializedName("total")
    private String total;

    /**
     * Getter & Setter
     */

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return  color;
    }

    public String getCover() {
        return cover;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDetailOrders() {
        return detailOrders;
    }

    public String getDetails() {
        return details;
    }

    public String getProductName() {
        return productName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSellMinPrice() {
        return sellMinPrice;
    }

    public String getSize() {
        return size;
    }

    public String getSkcCode() {
        return skcCode;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public String getTotal() {
        return total;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A change made here is carried into parcels, since writeToParcel includes the flag.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDetailOrders(String detailOrders) {
        this.detailOrders = detailOrders;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSellMinPrice(String sellMinPrice) {
        this.sellMinPrice = sellMinPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkcCode(String skcCode) {
        this.skcCode = skcCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; every value is a String or a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back, so keep both lists in
        // step, field for field.
        dest.writeString(cover);
        dest.writeString(brand);
        dest.writeString(category);
        dest.writeString(productName);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(styleCode);
        dest.writeString(total);
        dest.writeString(details);
        dest.writeString(detailOrders);
        dest.writeString(currency);
        dest.writeString(retailPrice);
        dest.writeString(sellMinPrice);
        dest.writeString(releaseDate);
        dest.writeString(deliveryTime);
        dest.writeString(skuCode);
        dest.writeString(skcCode);
        // Stored as byte 1 for true and 0 for false, which matches the non-zero test on the read
        // side.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
