/*
 * Groups a seller's info, rating info and badge into one detail object and derives a display title
 * from them. Jackson fills the three parts through the setters, and getDisplayTitle is marked
 * @JsonIgnore so it is not treated as a JSON property. The parts are parceled as nested
 * Parcelables in a fixed order that writeToParcel and the Parcel constructor share.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECSellerDetail extends ECDataModel implements Parcelable {
    public static final String TAG = ECSellerDetail.class.getSimpleName();

    private ECSellerInfo sellerInfo;
    private ECRatingInfo ratingInfo;
    private ECBadge badge;

    /**
     * Uses the badge nickname when a badge exists and the seller title text equals the seller's
     * ecid; otherwise it uses the title text. For example, title "abc" with ecid "abc" and a badge
     * gives the badge nickname, while title "Shop" gives "Shop". With no seller info or no spanned
     * title, it returns the empty string.
     */
    @JsonIgnore
    @NonNull
    public String getDisplayTitle() {
        String title = "";
        if (getSellerInfo() != null && getSellerInfo().getTitleSpanned() != null) {
            if (getBadge() != null && getSellerInfo().getTitleSpanned().toString().equals(getSellerInfo().getEcid())) {
                title = getBadge().getNickname();
            } else {
                title = getSellerInfo().getTitleSpanned().toString();
            }
        }

        return title;
    }

    public ECBadge getBadge() {
        return badge;
    }

    public ECRatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public ECSellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setBadge(ECBadge badge) {
        this.badge = badge;
    }

    public void setRatingInfo(ECRatingInfo ratingInfo) {
        this.ratingInfo = ratingInfo;
    }

    public void setSellerInfo(ECSellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name, so a null part is written as null and
        // read back as null; the constructor reads the parts in this same order.
        dest.writeParcelable(this.sellerInfo, flags);
        dest.writeParcelable(this.ratingInfo, flags);
        dest.writeParcelable(this.badge, flags);
    }

    public ECSellerDetail() {
    }

    /**
     * Each part is read with its own class's loader and in the order written: seller info, rating
     * info, badge.
     */
    protected ECSellerDetail(Parcel in) {
        this.sellerInfo = in.readParcelable(ECSellerInfo.class.getClassLoader());
        this.ratingInfo = in.readParcelable(ECRatingInfo.class.getClassLoader());
        this.badge = in.readParcelable(ECBadge.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECSellerDetail> CREATOR = new Parcelable.Creator<ECSellerDetail>() {
        @Override
        public ECSellerDetail createFromParcel(Parcel source) {
            return new ECSellerDetail(source);
        }

        @Override
        public ECSellerDetail[] newArray(int size) {
            return new ECSellerDetail[size];
        }
    };
}
