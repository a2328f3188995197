/*
 * Holds one playable stream as an immutable pair: a streaming URL and an optional content type. It
 * moves between Android components as a Parcelable. It never carries a manifest or source items,
 * so those Source methods always give null and an empty list. Changing the URL yields a new
 * instance instead of changing this one.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The stream of a SAPI media item: its URL and its content type.
 */
public class SapiSource implements Source<SourceItem> {

    private final String streamingUrl;
    @Nullable
    private final String contentType;

    public SapiSource(String streamingUrl, @Nullable String contentType) {
        this.streamingUrl = streamingUrl;
        this.contentType = contentType;
    }

    @Override
    public String getStreamingUrl() {
        return streamingUrl;
    }

    @Nullable
    @Override
    public String getManifest() {
        return null;
    }

    @Override
    public List<SourceItem> getSourceItemList() {
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public SapiSource updateSourceUrl(String streamingUrl) {
        // Keeps the content type and leaves this instance unchanged, so a holder that kept the old
        // source still sees the old URL.
        return new SapiSource(streamingUrl, contentType);
    }

    @Override
    public boolean equals(Object o) {
        // Both fields are compared with Objects.equals, so two sources with a null content type
        // are equal when their URLs match.
        return o instanceof SapiSource && Objects.equals(streamingUrl, ((SapiSource) o).streamingUrl)
                && Objects.equals(contentType, ((SapiSource) o).contentType);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal sources always get equal hash
        // codes.
        return Objects.hash(streamingUrl, contentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is written first and the content type second, and the creator reads them back in
        // that order; reordering either side swaps the two fields.
        dest.writeString(streamingUrl);
        dest.writeString(contentType);
    }

    public static final Parcelable.Creator<SapiSource> CREATOR = new Parcelable.Creator<SapiSource>() {
        @Override
        public SapiSource createFromParcel(Parcel in) {
            return new SapiSource(in.readString(), in.readString());
        }

        @Override
        public SapiSource[] newArray(int size) {
            return new SapiSource[size];
        }
    };
}
