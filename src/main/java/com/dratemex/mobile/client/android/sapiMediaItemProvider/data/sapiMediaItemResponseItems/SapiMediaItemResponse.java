package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The answer of the video API to a media item request (JSON, read with Gson): one entry per video,
 * with its id, title, live state and the stream to play.
 */
public class SapiMediaItemResponse {

    /**
     * Told when the ads delegate of the Skyhigh ad SDK is resolved for the items.
     */
    public interface SkyhighAdsDelegateResolverListener {
        void onSkyhighAdsDelegateResolved();
    }

    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items == null ? Collections.<Item>emptyList() : items;
    }

    /** One video of the answer. */
    public static class Item {
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("live_state")
        private String liveState;
        @SerializedName("stream")
        private Stream stream;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLiveState() {
            return liveState;
        }

        @Nullable
        public Stream getStream() {
            return stream;
        }
    }

    /** Where a video streams from: its URL and content type. */
    public static class Stream {
        @SerializedName("url")
        private String url;
        @SerializedName("mime_type")
        private String mimeType;

        public String getUrl() {
            return url;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
