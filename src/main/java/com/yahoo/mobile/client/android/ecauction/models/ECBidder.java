/*
 * Holds a bidder's ecid, nickname and rating as nested in ECBid and ECBiddedListing, and is
 * Parcelable so that ECBid can write it as a nested Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBidder extends ECDataModel implements Parcelable {
    /**
     * Defaults to empty strings so the getters return "" rather than null when JSON omits these
     * fields; NON_NULL then still includes them when serialising.
     */
    private String ecid = "";
    private String nickname = "";
    private int rating;

    public String getEcid() {
        return ecid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRating() {
        return rating;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order ecid, nickname, rating must match the Parcel constructor below.
        dest.writeString(this.ecid);
        dest.writeString(this.nickname);
        dest.writeInt(this.rating);
    }

    public ECBidder() {
    }

    private ECBidder(Parcel in) {
        this.ecid = in.readString();
        this.nickname = in.readString();
        this.rating = in.readInt();
    }

    /**
     * ECBid reads bidders through readParcelable, which relies on this CREATOR.
     */
    public static final Parcelable.Creator<ECBidder> CREATOR = new Parcelable.Creator<ECBidder>() {
        public ECBidder createFromParcel(Parcel source) {
            return new ECBidder(source);
        }

        public ECBidder[] newArray(int size) {
            return new ECBidder[size];
        }
    };
}
