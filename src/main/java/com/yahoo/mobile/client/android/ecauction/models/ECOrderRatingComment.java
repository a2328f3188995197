/*
 * Holds a single rating comment or reply: its creator, text content and creation time. Jackson
 * maps it by accessor names, ignoring unknown keys and omitting nulls on output. ECOrderRating
 * rebuilds lists of it from a Parcel through CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 賣家和買家評價，以及之間的回覆
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrderRatingComment extends ECDataModel implements Parcelable {
    public static final String TAG = ECOrderRatingComment.class.getSimpleName();
    private String creator;
    private String content;
    private long createTime;

    /**
     * Jackson creates instances through this constructor before applying the setters.
     */
    public ECOrderRatingComment() {
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(final String creator) {
        this.creator = creator;
    }

    public static final Creator<ECOrderRatingComment> CREATOR = new Creator<ECOrderRatingComment>() {
        @Override
        public ECOrderRatingComment createFromParcel(final Parcel source) {
            return new ECOrderRatingComment(source);
        }

        @Override
        public ECOrderRatingComment[] newArray(final int size) {
            return new ECOrderRatingComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written as content, createTime, creator, which is not declaration order. The Parcel
        // constructor reads the same sequence, and swapping the two strings on one side only would
        // silently exchange creator and content.
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeString(this.creator);
    }

    protected ECOrderRatingComment(final Parcel in) {
        this.content = in.readString();
        this.createTime = in.readLong();
        this.creator = in.readString();
    }
}
