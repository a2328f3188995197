/*
 * Parcelable form of a stream source that holds a streaming URL, a manifest, a source-item list
 * and a content type. writeToParcel writes the fields in that order, and CREATOR reads them back
 * in the same order through the constructor, so the two must stay aligned. Each nullable string
 * gets a presence marker before it, while the list is written as it is.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem;

import java.util.List;

final class AutoValue_UplynkSource
  extends $AutoValue_UplynkSource
{

    AutoValue_UplynkSource(
      @Nullable String streamingUrl,
      @Nullable String manifest,
      @Nullable List<SourceItem> sourceItemList,
      @Nullable String contentType)
    {
        super(streamingUrl, manifest, sourceItemList, contentType);
    }

    public static final Parcelable.Creator<AutoValue_UplynkSource> CREATOR
      = new Parcelable.Creator<AutoValue_UplynkSource>() {
        @Override
        public AutoValue_UplynkSource createFromParcel(Parcel in) {
            // Each marker int is read before its string. A 0 means a string follows; any other
            // value gives null and reads no string. The list items are loaded with the SourceItem
            // class loader.
            return new AutoValue_UplynkSource(
              (in.readInt() == 0) ? in.readString() : null,
              (in.readInt() == 0) ? in.readString() : null,
              in.readArrayList(SourceItem.class.getClassLoader()),
              (in.readInt() == 0) ? in.readString() : null);
        }

        @Override
        public AutoValue_UplynkSource[] newArray(int size) {
            return new AutoValue_UplynkSource[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable string is preceded by a marker: 0 when present, 1 when null.
        if (getStreamingUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStreamingUrl());
        }

        if (getManifest() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getManifest());
        }
        // The list has no marker of its own and sits between the manifest and the content type, so
        // CREATOR must read it at exactly that point.
        dest.writeList(getSourceItemList());

        if (getContentType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getContentType());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
