/*
 * Fetches recommendations through two chained requests. getMediaItemFetchRequest creates a fresh
 * inner listener and returns the recommendation request for the start/count window. When that
 * request delivers items, the inner listener drops invalid ones. If any items remain, it builds
 * and starts an instrumented request whose results go to the outer response listener. The listener
 * field is shared state, so it must exist before the recommendation request is built.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.SapiMediaItemsListUtil;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.List;

class RecommendedMediaItemsRequester extends MediaItemsRequester {

    private static final String TAG = RecommendedMediaItemsRequester.class.getSimpleName();

    private int start;
    private int count;
    private RecommendedMediaItemsListener listener;
    /**
     * Defaults for the three-argument constructor: a window of 20 items starting at offset 0.
     */
    private static int defaultStart = 0;

    private static int defaultCount = 20;

    public RecommendedMediaItemsRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener) {
        this(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, defaultStart, defaultCount);
    }

    public RecommendedMediaItemsRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener, int start, int count) {
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
        this.start = start;
        this.count = count;
    }

    private SapiMediaItemRequest getRecommendedMediaItemsRequest() {
        // Passes the inner listener, not the outer response listener, so recommendation results
        // arrive at RecommendedMediaItemsListener. The listener is null unless createListener ran
        // first.
        return MediaItemNetworkUtil.createRecommendedRequest(getMediaItem(), ScreenDimensionUtils.getMaxScreenWidth(), getVideoAPITelemetryListener(), listener, start, count);
    }

    private void startRequestWithRecommendedItems(@NonNull List<SapiMediaItem> recommendedMediaItems) {
        // If nothing is left after filtering, no request is started and no listener is called.
        if (!recommendedMediaItems.isEmpty()) {

            Log.d(TAG, "getSapiMediaItemFetchRequestWithRecommendedMediaItems " + this);

            SapiMediaItemRequest sapiMediaItemRequest = MediaItemNetworkUtil.createInstrumentedRequest(getMediaItem(), recommendedMediaItems, ScreenDimensionUtils.getMaxScreenWidth(), getVideoAPITelemetryListener(), getMediaItemResponseListener());

            if (sapiMediaItemRequest != null) {
                // Started here rather than returned, because this runs inside a callback and no
                // caller receives the request.
                sapiMediaItemRequest.start();
            }
        }
    }

    public class RecommendedMediaItemsListener implements MediaItemResponseListener<SapiMediaItem> {

        @Override
        public void onMediaItemsAvailable(List<SapiMediaItem> recommendedMediaItems) {

            // Invalid items are removed from the received list before the chained request is built
            // from that same list.
            SapiMediaItemsListUtil.removeInvalidSapiMediaItemsFromList(recommendedMediaItems);

            startRequestWithRecommendedItems(recommendedMediaItems);
        }
    }

    private void createListener() {
        listener = new RecommendedMediaItemsListener();
    }

    @Override
    public SapiMediaItemRequest getMediaItemFetchRequest() {
        Log.d(TAG, "getMediaItemFetchRequest " + this);

        // Each call replaces the listener, so every fetch request gets its own listener instance.
        createListener();
        return getRecommendedMediaItemsRequest();
    }
}
