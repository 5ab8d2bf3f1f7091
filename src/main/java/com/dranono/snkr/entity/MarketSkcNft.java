/*
 * An item that Gson fills from JSON and that Android can also pass between components as a
 * Parcelable. The five strings come from JSON, while isChecked is local selection state that
 * callers toggle with setChecked and that travels with the parcel. The Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketSkcNft implements Parcelable {

    /**
     * Reads currency, nftUid, retailPrice, saleId, serialNumber and then the flag byte, exactly as
     * writeToParcel writes them. A new field must be added at the same position in both methods.
     */
    protected MarketSkcNft(Parcel in) {
        currency = in.readString();
        nftUid = in.readString();
        retailPrice = in.readString();
        saleId = in.readString();
        serialNumber = in.readString();
        // The flag travels as one byte: true is written as 1 and read back as 1 != 0, which is
        // true, while false round-trips as 0.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<MarketSkcNft> CREATOR = new Creator<MarketSkcNft>() {
        @Override
        public MarketSkcNft createFromParcel(Parcel in) {
            return new MarketSkcNft(in);
        }

        @Override
        public MarketSkcNft[] newArray(int size) {
            return new MarketSkcNft[size];
        }
    };

    @SerializedName("currency")
    private String currency;

    @SerializedName("nftUid")
    private String nftUid;

    @SerializedName("retailPrice")
    private String retailPrice;

    @SerializedName("saleId")
    private String saleId;

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * Unlike the other fields it has no SerializedName. It starts false and changes only through
     * setChecked or when restored from a parcel.
     */
    @Expose
    private boolean isChecked;

    /**
     * Getter & Setter
     */

    public String getCurrency() {
        return currency;
    }

    public String getNftUid() {
        return nftUid;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getSerialNumber() {
        return serialNumber;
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
        // The write order here is the read order in the Parcel constructor. Null strings are
        // accepted and come back as null.
        dest.writeString(currency);
        dest.writeString(nftUid);
        dest.writeString(retailPrice);
        dest.writeString(saleId);
        dest.writeString(serialNumber);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
