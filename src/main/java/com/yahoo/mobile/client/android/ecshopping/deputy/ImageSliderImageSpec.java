/*
 * Carries one spec's id, title and image list to the image slider across a Parcel. The
 * three-argument constructor fills all fields, and the one-argument constructor leaves id and
 * title null. The Parcel constructor reads the fields back in the order writeToParcel writes them.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one spec that the image slider shows; a product without specs has a single
 * entry with no spec id and title.
 */
public class ImageSliderImageSpec implements Parcelable {
    @Nullable
    public final String specId;
    @Nullable
    public final String specTitle;
    @Nullable
    public final List<ECImages.Image> images;

    public ImageSliderImageSpec(@Nullable String specId, @Nullable String specTitle,
                                @Nullable List<ECImages.Image> images) {
        this.specId = specId;
        this.specTitle = specTitle;
        this.images = images;
    }

    /**
     * Used where no spec applies. Id and title stay null, and they also read back as null after
     * parcelling, since a null string is written and read as null.
     */
    public ImageSliderImageSpec(@Nullable List<ECImages.Image> images) {
        this(null, null, images);
    }

    /**
     * Must read specId, then specTitle, then the image list, the same order writeToParcel uses;
     * swapping the two reads would swap id and title.
     */
    protected ImageSliderImageSpec(Parcel in) {
        specId = in.readString();
        specTitle = in.readString();
        // Each image is rebuilt through ECImages.Image.CREATOR, and a null list written by
        // writeTypedList reads back as null rather than empty.
        images = in.createTypedArrayList(ECImages.Image.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specId);
        dest.writeString(specTitle);
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSliderImageSpec> CREATOR = new Creator<ImageSliderImageSpec>() {
        @Override
        public ImageSliderImageSpec createFromParcel(Parcel in) {
            return new ImageSliderImageSpec(in);
        }

        @Override
        public ImageSliderImageSpec[] newArray(int size) {
            return new ImageSliderImageSpec[size];
        }
    };
}
