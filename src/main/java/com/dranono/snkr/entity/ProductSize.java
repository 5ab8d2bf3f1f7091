/*
 * A size choice that Gson fills with size and skuCode, plus an isChecked flag that callers set to
 * mark a selection. The flag is kept when the object is parcelled between Android components.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSize implements Parcelable {

    /**
     * Reads size, skuCode and the flag byte in the order writeToParcel writes them. Swapping the
     * two reads would put skuCode into size.
     */
    protected ProductSize(Parcel in) {
        size = in.readString();
        skuCode = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<ProductSize> CREATOR = new Creator<ProductSize>() {
        @Override
        public ProductSize createFromParcel(Parcel in) {
            return new ProductSize(in);
        }

        @Override
        public ProductSize[] newArray(int size) {
            return new ProductSize[size];
        }
    };

    @SerializedName("size")
    private String size;

    @SerializedName("skuCode")
    private String skuCode;

    /**
     * Not bound by a SerializedName. It starts false and changes only through setChecked or when
     * restored from a parcel.
     */
    @Expose
    private boolean isChecked;

    /**
     * Getter & Setter
     */

    public String getSize() {
        return size;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two strings and then the flag as one byte, so a checked size round-trips as 1
        // and an unchecked one as 0.
        dest.writeString(size);
        dest.writeString(skuCode);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
