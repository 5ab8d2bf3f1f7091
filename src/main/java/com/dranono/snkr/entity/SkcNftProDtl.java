/*
 * Detail record used in two ways: Gson fills its thirty-five fields from the JSON keys named in
 * the annotations, and Android passes it between components as a Parcelable. Every field is a
 * string except canSend, which is an int. There are getters only, so the values stay fixed after
 * parsing or unparcelling. The Parcel constructor and writeToParcel must list the fields in one
 * shared order, which is the declaration order from id to warehousePhoto.
 */
package com.dranono.snkr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkcNftProDtl implements Parcelable {

    /**
     * Rebuilds the object by reading the values back in the exact order writeToParcel wrote them.
     * Parcel data carries no field names, so position is the only link. A read dropped or moved
     * would shift every later value into the wrong field.
     */
    protected SkcNftProDtl(Parcel in) {
        id = in.readString();
        brand = in.readString();
        brandLogo = in.readString();
        canDelivery = in.readString();
        // The one int in the stream, read with readInt to match writeInt. It sits fifth, after
        // four strings.
        canSend = in.readInt();
        claimOwnershipShow = in.readString();
        claimOwnershipStatus = in.readString();
        cover = in.readString();
        creator = in.readString();
        creatorPhoto = in.readString();
        custody = in.readString();
        deliveryTime = in.readString();
        details = in.readString();
        mintTime = in.readString();
        mintTimeBSC = in.readString();
        mintTxId = in.readString();
        my = in.readString();
        nfcUid = in.readString();
        owned = in.readString();
        ownerPhoto = in.readString();
        productName = in.readString();
        recStatus = in.readString();
        redeemTips = in.readString();
        saleCurrency = in.readString();
        saleId = in.readString();
        saleRetailPrice = in.readString();
        serialNumber = in.readString();
        showSerialNumber = in.readString();
        size = in.readString();
        totalSupply = in.readString();
        verifier = in.readString();
        verifierPhoto = in.readString();
        verifyResult = in.readString();
        warehouse = in.readString();
        // The last read, matching the last write. A new field must be appended in both methods or
        // the two sides fall out of step.
        warehousePhoto = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a parcel.
     * createFromParcel defers to the protected constructor, so the read order lives in one place.
     */
    public static final Creator<SkcNftProDtl> CREATOR = new Creator<SkcNftProDtl>() {
        @Override
        public SkcNftProDtl createFromParcel(Parcel in) {
            return new SkcNftProDtl(in);
        }

        @Override
        public SkcNftProDtl[] newArray(int size) {
            // Returns an array of the requested length whose slots all start null.
            return new SkcNftProDtl[size];
        }
    };

    @SerializedName("id")
    private String id;

    @SerializedName("brand")
    private String brand;

    @SerializedName("brandLogo")
    private String brandLogo;

    @SerializedName("canDelivery")
    private String canDelivery;

    /**
     * Unlike the other fields this is an int, so a missing JSON key leaves it 0 and is
     * indistinguishable from a sent 0.
     */
    @SerializedName("canSend")
    private int canSend;

    @SerializedName("claimOwnershipShow")
    private String claimOwnershipShow;

    @SerializedName("claimOwnershipStatus")
    private String claimOwnershipStatus;

    @SerializedName("cover")
    private String cover;

    @SerializedName("creator")
    private String creator;

    @SerializedName("creatorPhoto")
    private String creatorPhoto;

    @SerializedName("custody")
    private String custody;

    @SerializedName("deliveryTime")
    private String deliveryTime;

    @SerializedName("details")
    private String details;

    @SerializedName("mintTime")
    private String mintTime;

    @SerializedName("mintTimeBSC")
    private String mintTimeBSC;

    @SerializedName("mintTxId")
    private String mintTxId;

    @SerializedName("my")
    private String my;

    @SerializedName("nfcUid")
    private String nfcUid;

    @SerializedName("owned")
    private String owned;

    @SerializedName("ownerPhoto")
    private String ownerPhoto;

    @SerializedName("productName")
    private String productName;

    @SerializedName("recStatus")
    private String recStatus;

    @SerializedName("redeemTips")
    private String redeemTips;

    @SerializedName("saleCurrency")
    private String saleCurrency;

    @SerializedName("saleId")
    private String saleId;

    @SerializedName("saleRetailPrice")
    private String saleRetailPrice;

    /**
     * Kept apart from showSerialNumber, and neither value is derived from the other here.
     */
    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("showSerialNumber")
    private String showSerialNumber;

    @SerializedName("size")
    private String size;

    @SerializedName("totalSupply")
    private String totalSupply;

    @SerializedName("verifier")
    private String verifier;

    @SerializedName("verifierPhoto")
    private String verifierPhoto;

    @SerializedName("verifyResult")
    private String verifyResult;

    @SerializedName("warehouse")
    private String warehouse;

    @SerializedName("warehousePhoto")
    private String warehousePhoto;

    /**
     * Getter & Setter
     */

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getCanDelivery() {
        return canDelivery;
    }

    public int getCanSend() {
        return canSend;
    }

    public String getClaimOwnershipShow() {
        return claimOwnershipShow;
    }

    public String getClaimOwnershipStatus() {
        return claimOwnershipStatus;
    }

    public String getCover() {
        return cover;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorPhoto() {
        return creatorPhoto;
    }

    public String getCustody() {
        return custody;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDetails() {
        return details;
    }

    public String getMintTime() {
        return mintTime;
    }

    public String getMintTimeBSC() {
        return mintTimeBSC;
    }

    public String getMintTxId() {
        return mintTxId;
    }

    public String getMy() {
        return my;
    }

    public String getNfcUid() {
        return nfcUid;
    }

    public String getOwned() {
        return owned;
    }

    public String getOwnerPhoto() {
        return ownerPhoto;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public String getRedeemTips() {
        return redeemTips;
    }

    public String getSaleCurrency() {
        return saleCurrency;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getSaleRetailPrice() {
        return saleRetailPrice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getShowSerialNumber() {
        return showSerialNumber;
    }

    public String getSize() {
        return size;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public String getVerifier() {
        return verifier;
    }

    public String getVerifierPhoto() {
        return verifierPhoto;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getWarehousePhoto() {
        return warehousePhoto;
    }

    /**
     * Returns 0 because only strings and one int are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields in declaration order, id first and warehousePhoto last. flags is not
     * consulted, so the output is the same in every context. writeString accepts null, so fields
     * Gson left null come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(brandLogo);
        dest.writeString(canDelivery);
        // The only writeInt in the sequence. It must stay here to line up with readInt in the
        // constructor.
        dest.writeInt(canSend);
        dest.writeString(claimOwnershipShow);
        dest.writeString(claimOwnershipStatus);
        dest.writeString(cover);
        dest.writeString(creator);
        dest.writeString(creatorPhoto);
        dest.writeString(custody);
        dest.writeString(deliveryTime);
        dest.writeString(details);
        dest.writeString(mintTime);
        dest.writeString(mintTimeBSC);
        dest.writeString(mintTxId);
        dest.writeString(my);
        dest.writeString(nfcUid);
        dest.writeString(owned);
        dest.writeString(ownerPhoto);
        dest.writeString(productName);
        dest.writeString(recStatus);
        dest.writeString(redeemTips);
        dest.writeString(saleCurrency);
        dest.writeString(saleId);
        dest.writeString(saleRetailPrice);
        dest.writeString(serialNumber);
        dest.writeString(showSerialNumber);
        dest.writeString(size);
        dest.writeString(totalSupply);
        dest.writeString(verifier);
        dest.writeString(verifierPhoto);
        dest.writeString(verifyResult);
        dest.writeString(warehouse);
        dest.writeString(warehousePhoto);
    }
}
