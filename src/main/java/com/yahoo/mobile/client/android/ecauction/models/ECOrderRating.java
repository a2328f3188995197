/*
 * Holds the rating state of an order: a reply flag, a hidden flag, integer type and user-mode
 * values, and the list of comments. Jackson fills it through accessors, ignoring unknown keys and
 * omitting nulls on output. The Parcel constructor reads back exactly what writeToParcel writes.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 買家 or 賣家是否能評價賣家或買家，(以及之間的comment)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrderRating extends ECDataModel implements Parcelable  {
    public static final String TAG = ECOrderRating.class.getSimpleName();
    /** 是否已回覆 */
    @JsonProperty("isReplied")
    private boolean isReplied;
    /** 是否已被隱藏 */
    private boolean hidden;
    private int type;
    private int userMode;
    /**
     * Starts as an empty list, so a fresh instance has no null comments. setComments, or a Parcel
     * that carried null, can still make it null.
     */
    private List<ECOrderRatingComment> comments = new ArrayList<>();

    public ECOrderRating() {
    }

    public List<ECOrderRatingComment> getComments() {
        return comments;
    }

    public int getType() {
        return type;
    }

    public int getUserMode() {
        return userMode;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Without this key, Jackson would name the getter's property "replied" and the setter's
     * "isReplied". Annotating both makes them one "isReplied" property.
     */
    @JsonProperty("isReplied")
    public boolean isReplied() {
        return isReplied;
    }

    public void setComments(final List<ECOrderRatingComment> comments) {
        this.comments = comments;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    @JsonProperty("isReplied")
    public void setIsReplied(final boolean isReplied) {
        this.isReplied = isReplied;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUserMode(final int userMode) {
        this.userMode = userMode;
    }

    public static final Creator<ECOrderRating> CREATOR = new Creator<ECOrderRating>() {
        @Override
        public ECOrderRating createFromParcel(final Parcel source) {
            return new ECOrderRating(source);
        }

        @Override
        public ECOrderRating[] newArray(final int size) {
            return new ECOrderRating[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order on the wire is type, userMode, hidden, isReplied, comments, which differs from
        // the field declaration order. The constructor below must follow this order.
        dest.writeInt(this.type);
        dest.writeInt(this.userMode);
        // Booleans are sent as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeByte((byte) (this.isReplied ? 1 : 0));
        dest.writeTypedList(this.comments);
    }

    protected ECOrderRating(final Parcel in) {
        this.type = in.readInt();
        this.userMode = in.readInt();
        this.hidden = in.readByte() != 0;
        this.isReplied = in.readByte() != 0;
        // Each comment is rebuilt by ECOrderRatingComment.CREATOR, so that class's Parcel layout
        // must stay compatible.
        this.comments = in.createTypedArrayList(ECOrderRatingComment.CREATOR);
    }
}
