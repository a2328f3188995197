/*
 * Room entity for an unsent product review that can also be passed in a Parcel. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order, because Parcel reads are
 * positional. CREATOR rebuilds instances through that constructor.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * With the composite key, a guid and productId pair identifies at most one draft row.
 */
@Entity(primaryKeys = {"guid", "productId"}, tableName = "draftProductReview")
public class DraftProductReview implements Parcelable {

    public static final Creator<DraftProductReview> CREATOR
            = new Creator<DraftProductReview>() {
        @Override
        public DraftProductReview createFromParcel(Parcel in) {
            return new DraftProductReview(in);
        }

        @Override
        public DraftProductReview[] newArray(int size) {
            return new DraftProductReview[size];
        }
    };

    @NonNull
    public String guid;
    @NonNull
    public String productId;
    @NonNull
    public String description;
    public float reviewPoint;
    public long createdAt;


    public DraftProductReview() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(guid);
        parcel.writeString(productId);
        parcel.writeString(description);
        parcel.writeFloat(reviewPoint);
        parcel.writeLong(createdAt);
    }

    protected DraftProductReview(Parcel in) {
        guid = in.readString();
        productId = in.readString();
        description = in.readString();
        reviewPoint = in.readFloat();
        createdAt = in.readLong();
    }

}
