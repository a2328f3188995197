/*
 * Holds one seller's profile as a flat bean: string fields for identity, names, store and links,
 * plus four int counts and ratings. Jackson fills it from JSON through the setters. Android passes
 * it between components as a Parcelable, and writeToParcel and the private Parcel constructor must
 * handle the thirteen fields in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Jackson ignores JSON keys that have no matching property when reading and leaves null fields out
 * when writing; the int fields are never null, so they are always written, as 0 when the input
 * lacked them.
 */
@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECSeller extends ECDataModel implements Parcelable {
    /**
     * The simple class name, usable as a log tag.
     */
    public static final String TAG = ECSeller.class.getSimpleName();

    private String id;
    private String title;
    private int ratingAvg;
    private int ratingCount;
    private int productCount;
    private int rating;
    private String nickname;
    private String avatar;
    private String storeName;
    private String lastCommentTime;
    private String url;
    private String logoUrl;
    private String screenName;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getLastCommentTime() {
        return lastCommentTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getRating() {
        return rating;
    }

    public int getRatingAvg() {
        return ratingAvg;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastCommentTime(String lastCommentTime) {
        this.lastCommentTime = lastCommentTime;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRatingAvg(int ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: two strings, four ints, then seven strings. The Parcel
        // constructor reads back in exactly this order, so adding or moving a field means changing
        // both places together; otherwise values shift into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.ratingAvg);
        dest.writeInt(this.ratingCount);
        dest.writeInt(this.productCount);
        dest.writeInt(this.rating);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.storeName);
        dest.writeString(this.lastCommentTime);
        dest.writeString(this.url);
        dest.writeString(this.logoUrl);
        dest.writeString(this.screenName);
    }

    /**
     * Leaves every string null and every count 0 until the setters run.
     */
    public ECSeller() {
    }

    /**
     * Private, so instances are rebuilt from a parcel only through CREATOR; each read must stay in
     * step with the matching write in writeToParcel.
     */
    private ECSeller(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.ratingAvg = in.readInt();
        this.ratingCount = in.readInt();
        this.productCount = in.readInt();
        this.rating = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.storeName = in.readString();
        this.lastCommentTime = in.readString();
        this.url = in.readString();
        this.logoUrl = in.readString();
        this.screenName = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to unparcel single sellers and arrays of
     * them; newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ECSeller> CREATOR = new Parcelable.Creator<ECSeller>() {
        @Override
        public ECSeller createFromParcel(Parcel source) {
            return new ECSeller(source);
        }

        @Override
        public ECSeller[] newArray(int size) {
            return new ECSeller[size];
        }
    };
}
