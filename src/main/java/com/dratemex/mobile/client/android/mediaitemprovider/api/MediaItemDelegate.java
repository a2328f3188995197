/*
 * The contract through which the provider asks a service for one kind of media item. Lookups and
 * recommendations return a request handle of type R and deliver their items later through a
 * MediaItemResponseListener. Pings answer through a PingResponseListener, and the telemetry
 * listener hears about each API call made on the item's behalf.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.api;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

/**
 * Resolves media items of one kind from their service.
 */
public interface MediaItemDelegate<T extends MediaItem, C extends RecommendationsConfig, R extends MediaItemRequest> {

    /**
     * The returned R is the caller's handle for cancelling a lookup still in progress; the items
     * arrive through the listener, not as the return value.
     */
    R getMediaItem(VideoAPITelemetryListener videoAPITelemetryListener, T mediaItem,
                   MediaItemResponseListener mediaItemResponseListener);

    /**
     * Returns nothing; any answer comes only through pingResponseListener.
     */
    void getPingInformation(long videoPositionAtPing, long videoDuration, T mediaItem,
                            PingResponseListener pingResponseListener);

    /**
     * Works like getMediaItem but also takes a recommendations config of type C.
     */
    R getRecommendedMediaItems(VideoAPITelemetryListener videoAPITelemetryListener, T mediaItem,
                               MediaItemResponseListener mediaItemResponseListener, C config);

    boolean isRecommendationSupported();
}
