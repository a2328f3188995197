/*
 * Holds a list of MNCImage entries, filled by a setter or a Builder, and parcels it as a typed
 * list rebuilt through MNCImage.CREATOR. getImageWithProperSize scans the list for the widest
 * entry.
 */
package com.yahoo.mobile.client.android.monocle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MNCImageList extends MNCDataModel implements Parcelable {
    private List<MNCImage> image;

    public MNCImageList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list. The Parcel constructor rebuilds it with MNCImage.CREATOR into a
        // new ArrayList, not the original list object.
        dest.writeTypedList(this.image);
    }

    protected MNCImageList(Parcel in) {
        this.image = in.createTypedArrayList(MNCImage.CREATOR);
    }

    public static final Creator<MNCImageList> CREATOR = new Creator<MNCImageList>() {
        @Override
        public MNCImageList createFromParcel(Parcel source) {
            return new MNCImageList(source);
        }

        @Override
        public MNCImageList[] newArray(int size) {
            return new MNCImageList[size];
        }
    };

    public List<MNCImage> getImage() {
        return image;
    }

    public void setImage(List<MNCImage> image) {
        this.image = image;
    }

    // Selects the biggest image, i.e. the first one with the largest width.
    public MNCImage getImageWithProperSize() {
        MNCImage resultImageDimension = null;

        // Returns null when the list is null or empty. With widths 300, 640, 640 and 200, the loop
        // keeps the second entry, because only a strictly greater width replaces the current pick.
        if (image != null && image.size() > 0) {
            for (int i = 0; i < image.size(); ++i) {
                if (resultImageDimension == null) {
                    resultImageDimension = image.get(i);
                } else {
                    if (image.get(i).getWidth() > resultImageDimension.getWidth()) {
                        resultImageDimension = image.get(i);
                    }
                }
            }
        }

        return resultImageDimension;
    }

    public static class Builder {
        private final MNCImageList mImageList;

        public Builder() {
            mImageList = new MNCImageList();
        }

        public Builder setImageDimensions(List<MNCImage> imageDimensions) {
            // Stores the caller's list itself, so later addImageDimension calls add into that same
            // list.
            mImageList.image = imageDimensions;
            return this;
        }

        public Builder addImageDimension(MNCImage imageDimension) {
            // Creates the list on the first add, so a Builder can start empty.
            if (mImageList.image == null) {
                mImageList.image = new ArrayList<>();
            }

            mImageList.image.add(imageDimension);
            return this;
        }

        /**
         * Returns the instance the Builder has been filling, so further Builder calls still change
         * it.
         */
        public MNCImageList build() {
            return mImageList;
        }
    }
}
