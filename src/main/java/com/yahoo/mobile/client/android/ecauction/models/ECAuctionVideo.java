/*
 * Holds one auction video's JSON fields (links, size, source type, thumbnail) and lets it travel
 * between Android components as a Parcel. Jackson fills the fields by their JSON names and ignores
 * unknown keys. getVideoTypeEnum turns the raw type string into a VideoSourceType. writeToParcel
 * and the private Parcel constructor must list the six fields in the same order, because a Parcel
 * is read back strictly in sequence.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECAuctionVideo extends ECDataModel implements Parcelable {
    /**
     * Values returned by getVideoTypeEnum; UNKNOWN covers any type string other than the two
     * recognised ones.
     */
    @SuppressWarnings("unused")
    public static enum VideoSourceType {
        YOUTUBE,
        TUMBLR,
        UNKNOWN,
    }

    @JsonProperty("url")
    private String url;

    @JsonProperty("urlEmbeded")
    private String urlEmbeded;

    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    @JsonProperty("type")
    private String type;

    @JsonProperty("thumbnail")
    private String thumbnail;

    public int getHeight() {
        return height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlEmbeded() {
        return urlEmbeded;
    }

    /**
     * Matching is exact and case-sensitive: "youtube" gives YOUTUBE and "tumblr" gives TUMBLR,
     * while null, "YouTube" or any other text leaves the UNKNOWN default in place.
     */
    public VideoSourceType getVideoTypeEnum() {
        VideoSourceType info = VideoSourceType.UNKNOWN;
        if (type != null) {
            switch (type) {
                case "youtube":
                    info = VideoSourceType.YOUTUBE;
                    break;
                case "tumblr":
                    info = VideoSourceType.TUMBLR;
                    break;
            }
        }
        return info;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlEmbeded(String urlEmbeded) {
        this.urlEmbeded = urlEmbeded;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is url, urlEmbeded, width, height, type, thumbnail; the Parcel
        // constructor reads in this order, so a change here must be mirrored there.
        dest.writeString(this.url);
        dest.writeString(this.urlEmbeded);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.type);
        dest.writeString(this.thumbnail);
    }

    public ECAuctionVideo() {
    }

    private ECAuctionVideo(Parcel in) {
        this.url = in.readString();
        this.urlEmbeded = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.type = in.readString();
        this.thumbnail = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Parcelable.Creator<ECAuctionVideo> CREATOR = new Parcelable.Creator<ECAuctionVideo>() {
        public ECAuctionVideo createFromParcel(Parcel source) {
            return new ECAuctionVideo(source);
        }

        public ECAuctionVideo[] newArray(int size) {
            return new ECAuctionVideo[size];
        }
    };
}
