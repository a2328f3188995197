/*
 * Describes a seller with a badge and that seller's listed items, filled from JSON by Jackson and
 * passed between Android components as a Parcelable. The parcel holds the seller id, then the
 * badge as a nested parcelable, then the listings as a typed list. The Parcel constructor reads
 * them back in that same order and rebuilds each listing through ECPostedItem.CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECDesignSeller extends ECDataModel implements Parcelable {

    private List<ECPostedItem> listings;

    private ECBadge badge;

    private String sellerId;

    public ECBadge getBadge() {
        return badge;
    }

    public List<ECPostedItem> getListings() {
        return listings;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setBadge(final ECBadge badge) {
        this.badge = badge;
    }

    public void setListings(final List<ECPostedItem> listings) {
        this.listings = listings;
    }

    public void setSellerId(final String sellerId) {
        this.sellerId = sellerId;
    }

    public ECDesignSeller() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sellerId);
        dest.writeParcelable(this.badge, flags);
        // For a null list, writeTypedList writes a marker and createTypedArrayList returns null,
        // so unset listings come back null rather than empty.
        dest.writeTypedList(this.listings);
    }

    protected ECDesignSeller(Parcel in) {
        this.sellerId = in.readString();
        this.badge = in.readParcelable(ECBadge.class.getClassLoader());
        this.listings = in.createTypedArrayList(ECPostedItem.CREATOR);
    }

    public static final Creator<ECDesignSeller> CREATOR = new Creator<ECDesignSeller>() {
        @Override
        public ECDesignSeller createFromParcel(Parcel source) {
            return new ECDesignSeller(source);
        }

        @Override
        public ECDesignSeller[] newArray(int size) {
            return new ECDesignSeller[size];
        }
    };
}
