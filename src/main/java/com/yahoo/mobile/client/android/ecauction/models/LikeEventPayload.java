/*
 * Carries a like state change for one listing: its id, whether it is liked, and the new like
 * count. The same object can be mapped from JSON or copied across Android parcels.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON properties are ignored. When the object is serialized, null fields such as an unset
 * listingId are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class LikeEventPayload extends ECDataModel implements Parcelable {

    public static final Parcelable.Creator<LikeEventPayload> CREATOR =
            new Parcelable.Creator<LikeEventPayload>() {
                @Override
                public LikeEventPayload createFromParcel(final Parcel source) {
                    return new LikeEventPayload(source);
                }

                @Override
                public LikeEventPayload[] newArray(final int size) {
                    return new LikeEventPayload[size];
                }
            };

    private String listingId;
    private boolean isLiked;
    private int likeCount;

    /**
     * The argument order is id, count, liked. This differs from the parcel field order, so match
     * each argument by name.
     */
    public LikeEventPayload(String listingId, int likeCount, boolean isLiked) {
        this.listingId = listingId;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getListingId() {
        return listingId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.listingId);
        // The boolean is stored as one byte, 1 or 0. The Parcel constructor treats any non-zero
        // byte as true and reads the fields in the same order: id, flag, count.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
    }

    /**
     * The no-argument constructor leaves listingId null, isLiked false and likeCount 0 until
     * setters fill them.
     */
    public LikeEventPayload() {
    }

    protected LikeEventPayload(Parcel in) {
        this.listingId = in.readString();
        this.isLiked = in.readByte() != 0;
        this.likeCount = in.readInt();
    }
}
