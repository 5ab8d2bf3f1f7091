/*
 * Shipping address model that Gson fills from JSON by the serialized names, and that can be passed
 * between components as a Parcelable. Writing and reading handle the same eleven strings in the
 * same order, from id through recLevel. Since the Parcel is read by position, a field added to one
 * side and not the other shifts every later value into the wrong field. Only getters are exposed,
 * so values come from JSON or from a parcel.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same spot in
     * both.
     */
    protected Address(Parcel in) {
        id = in.readString();
        receiverName = in.readString();
        area = in.readString();
        phone = in.readString();
        country = in.readString();
        countryCode = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        detailAddress = in.readString();
        recLevel = in.readString();
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and arrays.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @SerializedName("id")
    private String id;

    @SerializedName("receiverName")
    private String receiverName;

    @SerializedName("area")
    private String area;

    @SerializedName("phone")
    private String phone;

    @SerializedName("country")
    private String country;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("county")
    private String county;

    @SerializedName("detailAddress")
    private String detailAddress;

    @SerializedName("recLevel")
    private String recLevel;

    /**
     * Getter & Setter
     */

    public String getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getArea() {
        return area;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getRecLevel() {
        return recLevel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because writeString and readString both carry null.
        dest.writeString(id);
        dest.writeString(receiverName);
        dest.writeString(area);
        dest.writeString(phone);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(detailAddress);
        dest.writeString(recLevel);
    }
}
