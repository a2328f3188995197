/*
 * Carries an image url with its pixel size across a Parcel. writeToParcel writes url, width and
 * height, and CREATOR rebuilds an instance through the protected Parcel constructor, so the two
 * orders must stay in step.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of an image: its url and its pixel width and height.
 */
public class ImageDimens implements Parcelable {

    public String url;
    public int width;
    public int height;

    public ImageDimens() {
    }

    /**
     * Width and height stay 0 until they are set.
     */
    public ImageDimens(String url) {
        this.url = url;
    }

    protected ImageDimens(Parcel in) {
        // The read order matches writeToParcel: url, width, height.
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static.
     */
    public static final Creator<ImageDimens> CREATOR = new Creator<ImageDimens>() {
        @Override
        public ImageDimens createFromParcel(Parcel in) {
            return new ImageDimens(in);
        }

        @Override
        public ImageDimens[] newArray(int size) {
            return new ImageDimens[size];
        }
    };
}
