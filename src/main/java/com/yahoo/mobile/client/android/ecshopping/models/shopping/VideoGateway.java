/*
 * Maps a video entry from a product response and carries it across Android parcels. parseList
 * turns a JSON array into entries by reparsing each element through the inherited Gson parse, and
 * keeps only those whose getUrl passes isValidUrl. getUrl prefers the m3u8 stream over the plain
 * url. writeToParcel and the Parcel constructor must write and read the five fields in the same
 * order.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Map to one video gateway entry in a product details response
 */
public class VideoGateway extends GsonDataModel implements Parcelable {

    public String id;
    public String url;
    public String thumb;
    public double duration;
    public String m3u8;

    public VideoGateway() {}

    /**
     * A url is treated as valid only if it is non-null and has a last path segment.
     * @param url
     * @return
     */
    private static boolean isValidUrl(final String url) {
        return url != null && Uri.parse(url).getLastPathSegment() != null;
    }

    /**
     * Returns null when element is null or not an array, and an empty list for an empty array;
     * otherwise it returns only the entries that parsed and have a usable url.
     */
    public static List<VideoGateway> parseList(final JsonElement element) {
        if (element == null){
            return null;
        }
        if (element.isJsonArray()) {
            final List<VideoGateway> output = new ArrayList<>();
            final JsonArray array = element.getAsJsonArray();
            if (array.size() == 0) {
                return output;
            }
            for (final JsonElement currentElement : array) {
                final VideoGateway videoGateway = parse(currentElement.toString(), VideoGateway.class);
                if (videoGateway != null && isValidUrl(videoGateway.getUrl())) {
                    output.add(videoGateway);
                }
            }
            return output;
        }
        return null;
    }

    public String getUrl() {
        // A null or empty m3u8 falls back to url, which may itself be null.
        if (!TextUtils.isEmpty(m3u8)) {
            return m3u8;
        }
        return url;
    }

    /**
     * *********************************************
     * implement Parcelable
     * *********************************************
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in VideoGateway(Parcel). A new field has
        // to go in at the same position in both, or every later field reads the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeDouble(this.duration);
        dest.writeString(this.m3u8);
    }

    protected VideoGateway(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.thumb = in.readString();
        this.duration = in.readDouble();
        this.m3u8 = in.readString();
    }

    public static final Creator<VideoGateway> CREATOR = new Creator<VideoGateway>() {
        public VideoGateway createFromParcel(Parcel source) {
            return new VideoGateway(source);
        }

        public VideoGateway[] newArray(int size) {
            return new VideoGateway[size];
        }
    };
}
