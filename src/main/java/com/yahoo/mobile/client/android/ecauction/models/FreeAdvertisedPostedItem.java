/*
 * Pairs a posted item with its free advertisement as one immutable parcelable value. Both
 * references are required when the object is built and are final afterwards. writeToParcel writes
 * the advertisement first and the item second, and the Parcel constructor reads them back in that
 * order, each with its own class's loader.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Bind {@link ECPostedItem} and {@link FreeAdvertisement} together.
 */
@Keep
public class FreeAdvertisedPostedItem extends ECDataModel implements Parcelable {

    public static final Creator<FreeAdvertisedPostedItem> CREATOR = new Creator<FreeAdvertisedPostedItem>() {
        @Override
        public FreeAdvertisedPostedItem createFromParcel(Parcel source) {
            return new FreeAdvertisedPostedItem(source);
        }

        @Override
        public FreeAdvertisedPostedItem[] newArray(int size) {
            return new FreeAdvertisedPostedItem[size];
        }
    };

    /**
     * Both fields are final and marked non-null, so there are no setters and a new instance is
     * needed to change either one.
     */
    @NonNull
    private final FreeAdvertisement mFreeAdvertisement;

    @NonNull
    private final ECPostedItem mPostedItem;

    public FreeAdvertisedPostedItem(@NonNull FreeAdvertisement mFreeAdvertisement,
                                    @NonNull ECPostedItem mPostedItem) {
        this.mFreeAdvertisement = mFreeAdvertisement;
        this.mPostedItem = mPostedItem;
    }

    @NonNull
    public FreeAdvertisement getFreeAdvertisement() {
        return mFreeAdvertisement;
    }

    @NonNull
    public ECPostedItem getPostedItem() {
        return mPostedItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The advertisement must be written before the posted item, matching the reads in the
        // Parcel constructor.
        dest.writeParcelable(this.mFreeAdvertisement, flags);
        dest.writeParcelable(this.mPostedItem, flags);
    }

    protected FreeAdvertisedPostedItem(Parcel in) {
        this.mFreeAdvertisement = in.readParcelable(FreeAdvertisement.class.getClassLoader());
        this.mPostedItem = in.readParcelable(ECPostedItem.class.getClassLoader());
    }

}
