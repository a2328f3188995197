/*
 * Resolves the streams of recommended items. Before the list goes on to the response listener,
 * each resolved item takes in the custom info of every recommended item whose id matches its own.
 * Resolved items with a null id, or with no match, pass on unchanged.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.List;

/**
 * The streams call for recommended items: each resolved item keeps the custom info of the
 * recommended item with its id, so the recommendation travels on into telemetry.
 */
public class MediaItemCallbackListenerWithRecommendationInstrumentation extends MediaItemCallbackListener {

    private final List<SapiMediaItem> recommendedMediaItems;

    public MediaItemCallbackListenerWithRecommendationInstrumentation(SapiMediaItem mediaItem,
                                                                      VideoAPITelemetryListener videoAPITelemetryListener,
                                                                      MediaItemResponseListener mediaItemResponseListener,
                                                                      String url, List<SapiMediaItem> recommendedMediaItems) {
        // The constructor takes the two listeners in the opposite order to the base class and
        // swaps them back here.
        super(mediaItem, mediaItemResponseListener, videoAPITelemetryListener, url);
        this.recommendedMediaItems = recommendedMediaItems;
    }

    @Override
    protected void onMediaItemsResolved(List<SapiMediaItem> mediaItems) {
        for (SapiMediaItem resolved : mediaItems) {
            for (SapiMediaItem recommended : recommendedMediaItems) {
                // When several recommended items share an id, their maps merge in list order, so
                // the later item's value wins for a shared key. Every resolved item is compared
                // with every recommended item.
                if (resolved.getId() != null && resolved.getId().equals(recommended.getId())) {
                    resolved.getCustomInfo().putAll(recommended.getCustomInfo());
                }
            }
        }
        super.onMediaItemsResolved(mediaItems);
    }
}
