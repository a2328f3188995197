/*
 * One promotion attached to a listing: an id, type, title and price-off, all kept as strings, so
 * the discount stays as the text received and is never parsed here. Jackson fills it through the
 * setters and ignores unknown keys. ECOrderListing parcels a list of these through CREATOR, which
 * needs this class to stay Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderListingPromotion extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderListingPromotion.class.getSimpleName();
    private String id;
    private String type;
    private String title;
    private String priceOff;

    /**
     * No-arg constructor for Jackson; all four strings start null.
     */
    public ECOrderListingPromotion() { }

    public String getId() { return id; }

    public String getPriceOff() {
        return priceOff;
    }

    public String getTitle() { return title; }

    public String getType() { return type; }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriceOff(String priceOff) {
        this.priceOff = priceOff;
    }

    public void setTitle(String title) { this.title = title; }

    public void setType(String type) { this.type = type; }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderListingPromotion> CREATOR = new Creator<ECOrderListingPromotion>() {
        @Override
        public ECOrderListingPromotion createFromParcel(Parcel in) {
            return new ECOrderListingPromotion(in);
        }

        @Override
        public ECOrderListingPromotion[] newArray(int size) {
            return new ECOrderListingPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, type, title, priceOff and read back in the same order. Since all four
        // fields are strings, reordering one side would swap values, for example title into type,
        // without any error.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.priceOff);
    }

    protected ECOrderListingPromotion(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.priceOff = in.readString();
    }
}
