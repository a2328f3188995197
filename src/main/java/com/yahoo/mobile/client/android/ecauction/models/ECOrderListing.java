/*
 * Describes one line item of an order: ids, title, spec list, images, unit and total price, type,
 * quantity, promotions, shipping detail and item numbers. Jackson fills the server fields. Three
 * @JsonIgnore fields hold UI-only state (a shipping check flag, a post shipping number and status
 * text) that JSON never reads or writes but that still travels in the Parcel. Nested lists are
 * rebuilt with the CREATOR of ECOrderListingSpec, ECAuctionImages and ECOrderListingPromotion.
 * totalPrice is stored as received and is never computed from unitPrice and quantity.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.yahoo.mobile.client.android.libs.auction.models.ECOrderListingShippingDetail;

import java.util.ArrayList;
import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderListing extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderListing.class.getSimpleName();

    private String id;
    private String title;
    private String productId;
    private String modelId;
    /**
     * The lists start as empty ArrayLists, so a new object, or one parsed from JSON without the
     * key, returns an empty list rather than null. The setters and the Parcel constructor replace
     * the instance, so setSpec(null) makes getSpec() return null.
     */
    private List<ECOrderListingSpec> spec = new ArrayList<>();
    private List<ECAuctionImages> image = new ArrayList<>();
    private double unitPrice;
    private int type;
    private int quantity;
    private double totalPrice;
    private List<ECOrderListingPromotion> promotion = new ArrayList<>();
    private ECOrderListingShippingDetail shippingDetail;
    private String itemNumber;
    private String itemSecondNumber;

    // Purely serve for UI purpose
    @JsonIgnore
    private boolean isShippingChecked;
    @JsonIgnore
    private String postShippingNo;
    @JsonIgnore
    private String statusText;

    /**
     * No-arg constructor used by Jackson; the list fields keep their empty initial lists.
     */
    public ECOrderListing() { }

    public String getId() { return id; }

    /**
     * Returns the stored list itself, so a caller that edits it changes this listing.
     */
    public List<ECAuctionImages> getImage() { return image; }

    public String getItemNumber() {
        return itemNumber;
    }

    public String getItemSecondNumber() {
        return itemSecondNumber;
    }

    public String getModelId() { return modelId; }

    @JsonIgnore
    public String getPostShippingNo() {
        return postShippingNo;
    }

    public String getProductId() { return productId; }

    public List<ECOrderListingPromotion> getPromotion() {
        return promotion;
    }

    public int getQuantity() {
        return quantity;
    }

    public ECOrderListingShippingDetail getShippingDetail() {
        return shippingDetail;
    }

    public List<ECOrderListingSpec> getSpec() { return spec; }

    @JsonIgnore
    public String getStatusText() { return statusText; }

    public String getTitle() {
        return title;
    }

    public double getTotalPrice() { return totalPrice; }

    public int getType() { return type; }

    public double getUnitPrice() { return unitPrice; }

    @JsonIgnore
    public boolean isShippingChecked() {
        return isShippingChecked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(List<ECAuctionImages> mImage) {
        this.image = mImage;
    }

    public void setItemNumber(String mItemNumber) { this.itemNumber = mItemNumber; }

    public void setItemSecondNumber(String mItemSecondNumber) {
        this.itemSecondNumber = mItemSecondNumber;
    }

    public void setModelId(String modelId) { this.modelId = modelId; }

    @JsonIgnore
    public void setPostShippingNo(String postShippingNo) {
        this.postShippingNo = postShippingNo;
    }

    public void setProductId(String productId) { this.productId = productId; }

    public void setPromotion(List<ECOrderListingPromotion> promotion) {
        this.promotion = promotion;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Only UI code sets this flag; JSON parsing leaves it false.
     */
    @JsonIgnore
    public void setShippingChecked(boolean shippingChecked) {
        isShippingChecked = shippingChecked;
    }

    public void setShippingDetail(ECOrderListingShippingDetail shippingDetail) {
        this.shippingDetail = shippingDetail;
    }

    public void setSpec(List<ECOrderListingSpec> mSpec) { this.spec = mSpec; }

    @JsonIgnore
    public void setStatusText(String statusText) { this.statusText = statusText; }

    public void setTitle(String title) { this.title = title; }

    public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }

    public void setType(int type) { this.type = type; }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderListing> CREATOR = new Creator<ECOrderListing>() {
        @Override
        public ECOrderListing createFromParcel(Parcel in) {
            return new ECOrderListing(in);
        }

        @Override
        public ECOrderListing[] newArray(int size) {
            return new ECOrderListing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.productId);
        dest.writeString(this.modelId);
        // writeTypedList writes a count and then each element; createTypedArrayList at the same
        // position in the constructor must use the matching element CREATOR. A null list is
        // written as a null marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.spec);
        dest.writeTypedList(this.image);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.type);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.totalPrice);
        dest.writeTypedList(this.promotion);
        // writeParcelable records the class name with the content, so the constructor's
        // readParcelable passes ECOrderListingShippingDetail's class loader to find the class
        // again; a null detail reads back as null.
        dest.writeParcelable(this.shippingDetail, flags);
        dest.writeString(this.itemNumber);
        dest.writeString(this.itemSecondNumber);
        // The UI-only fields are parcelled after the server fields, so a ticked shipping box or a
        // typed shipping number survives a Parcel round trip even though JSON drops them.
        dest.writeByte(this.isShippingChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.postShippingNo);
        dest.writeString(this.statusText);
    }

    /**
     * Private, unlike the sibling models, so only CREATOR can build an instance from a Parcel.
     */
    private ECOrderListing(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.productId = in.readString();
        this.modelId = in.readString();
        this.spec = in.createTypedArrayList(ECOrderListingSpec.CREATOR);
        this.image = in.createTypedArrayList(ECAuctionImages.CREATOR);
        this.unitPrice = in.readDouble();
        this.type = in.readInt();
        this.quantity = in.readInt();
        this.totalPrice = in.readDouble();
        this.promotion = in.createTypedArrayList(ECOrderListingPromotion.CREATOR);
        this.shippingDetail = in.readParcelable(ECOrderListingShippingDetail.class.getClassLoader());
        this.itemNumber = in.readString();
        this.itemSecondNumber = in.readString();
        this.isShippingChecked = in.readByte() != 0;
        this.postShippingNo = in.readString();
        this.statusText = in.readString();
    }
}
