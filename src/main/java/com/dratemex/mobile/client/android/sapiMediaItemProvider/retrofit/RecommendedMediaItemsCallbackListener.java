package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

/**
 * Turns the answer of a recommended items call into media items (their ids, for the follow-up
 * streams request).
 */
public class RecommendedMediaItemsCallbackListener extends MediaItemCallbackListener {

    public RecommendedMediaItemsCallbackListener(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener,
                                                 MediaItemResponseListener mediaItemResponseListener, String url) {
        super(mediaItem, mediaItemResponseListener, videoAPITelemetryListener, url);
    }
}
