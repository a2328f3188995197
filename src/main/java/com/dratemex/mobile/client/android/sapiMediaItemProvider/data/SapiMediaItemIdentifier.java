/*
 * Holds the request parameters of a media item without change once built; the constructor is
 * private, so every instance comes from Builder. The two base URL getters fall back to the
 * SapiMediaItemProviderConfig singleton at call time, not at build time. An identifier without its
 * own URL therefore follows whatever the config holds when it is asked. CREATOR rebuilds the
 * identifier through the same Builder, reading in the order that writeToParcel writes.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * What a SAPI media item is asked for by: a video id, a list of video ids, or a channel (by id or
 * name, whose recommended videos are asked for). The base URLs default to the video API's
 * endpoints of the provider config; the streams URL is a pattern that takes the ids.
 */
public class SapiMediaItemIdentifier implements MediaItemIdentifier {

    private final String id;
    private final List<String> uuidList;
    private final String channelId;
    private final String channelName;
    private final String baseUrl;
    private final String recommendedMediaItemsBaseUrl;
    private final String queryString;
    private final String adDebug;

    /**
     * Copies the builder's references. The builder has already copied uuidList, so a later
     * uuidList call on the builder swaps in a new list rather than changing this one.
     */
    private SapiMediaItemIdentifier(Builder builder) {
        this.id = builder.id;
        this.uuidList = builder.uuidList;
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
        this.baseUrl = builder.baseUrl;
        this.recommendedMediaItemsBaseUrl = builder.recommendedMediaItemsBaseUrl;
        this.queryString = builder.queryString;
        this.adDebug = builder.adDebug;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the stored list, which is never null, since Builder starts it empty and the parcel
     * path supplies a new list.
     */
    public List<String> getUuidList() {
        return uuidList;
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    @Nullable
    public String getChannelName() {
        return channelName;
    }

    /** The streams URL pattern, with %s for the comma-separated ids. */
    @Override
    public String getBaseUrl() {
        return baseUrl != null ? baseUrl : SapiMediaItemProviderConfig.getInstance().getVideoEndPointBaseUrl();
    }

    public String getRecommendedMediaItemsBaseUrl() {
        // Same fallback as getBaseUrl, but to the related-video API URL of the config.
        return recommendedMediaItemsBaseUrl != null ? recommendedMediaItemsBaseUrl
                : SapiMediaItemProviderConfig.getInstance().getRelatedVideoApiBaseUrl();
    }

    @Nullable
    @Override
    public String getQueryString() {
        return queryString;
    }

    @Nullable
    public String getAdDebug() {
        return adDebug;
    }

    public static final class Builder {
        private String id;
        /**
         * Starts empty, so an identifier built from an id alone still has a list.
         */
        private List<String> uuidList = new ArrayList<>();
        private String channelId;
        private String channelName;
        private String baseUrl;
        private String recommendedMediaItemsBaseUrl;
        private String queryString;
        private String adDebug;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder uuidList(List<String> uuidList) {
            // Copies the caller's list, so changing that list afterwards leaves the builder
            // unaffected. A null argument throws NullPointerException from the ArrayList
            // constructor.
            this.uuidList = new ArrayList<>(uuidList);
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder recommendedMediaItemsBaseUrl(String url) {
            this.recommendedMediaItemsBaseUrl = url;
            return this;
        }

        public Builder queryString(String queryString) {
            this.queryString = queryString;
            return this;
        }

        public Builder adDebug(String adDebug) {
            this.adDebug = adDebug;
            return this;
        }

        public SapiMediaItemIdentifier build() {
            return new SapiMediaItemIdentifier(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(uuidList);
        dest.writeString(channelId);
        dest.writeString(channelName);
        // Writes the raw field, not getBaseUrl(), so a null stays null and the config default is
        // looked up again after reading.
        dest.writeString(baseUrl);
        dest.writeString(recommendedMediaItemsBaseUrl);
        dest.writeString(queryString);
        dest.writeString(adDebug);
    }

    public static final Parcelable.Creator<SapiMediaItemIdentifier> CREATOR = new Parcelable.Creator<SapiMediaItemIdentifier>() {
        @Override
        public SapiMediaItemIdentifier createFromParcel(Parcel in) {
            // The id is read first, and the chained calls below evaluate their arguments in turn.
            // The reads therefore follow the write order: id, list, channelId, channelName,
            // baseUrl, recommended URL, query string, adDebug.
            Builder builder = builder().id(in.readString());
            List<String> uuids = new ArrayList<>();
            in.readStringList(uuids);
            return builder.uuidList(uuids).channelId(in.readString()).channelName(in.readString())
                    .baseUrl(in.readString()).recommendedMediaItemsBaseUrl(in.readString())
                    .queryString(in.readString()).adDebug(in.readString()).build();
        }

        @Override
        public SapiMediaItemIdentifier[] newArray(int size) {
            return new SapiMediaItemIdentifier[size];
        }
    };
}
