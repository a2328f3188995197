package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;

/**
 * Resolves a media item in one of the video API's ways; the request it makes is started by the
 * caller.
 */
abstract class MediaItemsRequester {

    private final SapiMediaItem mediaItem;
    private final VideoAPITelemetryListener videoAPITelemetryListener;
    private final MediaItemResponseListener mediaItemResponseListener;

    MediaItemsRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener,
                        MediaItemResponseListener mediaItemResponseListener) {
        this.mediaItem = mediaItem;
        this.videoAPITelemetryListener = videoAPITelemetryListener;
        this.mediaItemResponseListener = mediaItemResponseListener;
    }

    SapiMediaItem getMediaItem() {
        return mediaItem;
    }

    VideoAPITelemetryListener getVideoAPITelemetryListener() {
        return videoAPITelemetryListener;
    }

    MediaItemResponseListener getMediaItemResponseListener() {
        return mediaItemResponseListener;
    }

    /** The request to start, or null when there is nothing to ask for. */
    @Nullable
    public abstract SapiMediaItemRequest getMediaItemFetchRequest();
}
