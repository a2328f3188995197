package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.PingResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;

import java.util.List;

/**
 * Builds requests through the factory, starts any non-null one and returns it to the caller.
 */
public class SapiMediaItemDelegate implements MediaItemDelegate<SapiMediaItem, SapiRecommendationsConfig, SapiMediaItemRequest> {

    /**
     * A decorator response listener.  Makes updates to the newly created SapiMediaItem before calling
     * the response listener.
     */
    @NonNull
    private MediaItemResponseListener wrapResponseListener(
            final SapiMediaItem initialSapiMediaItem,
            final MediaItemResponseListener mediaItemResponseListener) {
        // Fields are copied before forwarding, so the caller only ever sees the updated items.
        // Entries that are not SapiMediaItem are passed on unchanged.
        return new MediaItemResponseListener() {

            @Override
            public void onMediaItemsAvailable(@NonNull List mediaItemList) {

                for (Object object : mediaItemList) {
                    if (object instanceof SapiMediaItem) {
                        /*
                         * Location, experienceName, experienceType, vertical, mimeType, aspectRatio
                         * and customInfo are copied over from the initial SapiMediaItem.
                         */
                        copyMediaItemFields(initialSapiMediaItem, (SapiMediaItem) object);
                    }
                }

                mediaItemResponseListener.onMediaItemsAvailable(mediaItemList);
            }
        };
    }

    /**
     * Copies appropriate fields from one media item to the other
     * @param initialSapiMediaItem The media item that you wish to copy data from.  Can't hurt to call
     *                      this with two of the same initialSapiMediaItem though - will just not do anything in this case.
     * @param newMediaItem The media item you wish to have fields copied over to.
     */
    private void copyMediaItemFields(SapiMediaItem initialSapiMediaItem, SapiMediaItem newMediaItem) {
        // Uses equals rather than identity, so a returned item that is equal to the initial one
        // keeps its own values.
        if (initialSapiMediaItem == null || newMediaItem == null || initialSapiMediaItem.equals(newMediaItem)) {
            return;
        }
        newMediaItem.setLocation(initialSapiMediaItem.getLocation());
        newMediaItem.setExperienceName(initialSapiMediaItem.getExperienceName());
        newMediaItem.setExperienceType(initialSapiMediaItem.getExperienceType());
        newMediaItem.setVertical(initialSapiMediaItem.isVertical());
        newMediaItem.setMimeType(initialSapiMediaItem.getMimeType());
        newMediaItem.setAspectRatio(initialSapiMediaItem.getAspectRatio());
        newMediaItem.setCustomInfo(initialSapiMediaItem.getCustomInfo());
    }


    @Override
    public SapiMediaItemRequest getMediaItem(final VideoAPITelemetryListener videoAPITelemetryListener, final SapiMediaItem mediaItem, final MediaItemResponseListener mediaItemResponseListener) {

        // A null request means there is nothing to start. For an item that is already playable,
        // the listener has already been called by this point.
        final SapiMediaItemRequest sapiMediaItemRequest = MediaItemRequesterFactory.createMediaItemRequester(mediaItem,
                videoAPITelemetryListener, wrapResponseListener(mediaItem, mediaItemResponseListener)).getMediaItemFetchRequest();


        if (sapiMediaItemRequest != null) {

            sapiMediaItemRequest.start();
        }

        // May be null, so callers must check before using it.
        return sapiMediaItemRequest;
    }

    @Override
    public void getPingInformation(long videoPositionAtPing, long videoDuration, SapiMediaItem mediaItem, PingResponseListener pingResponseListener) {

        // Answers at once with null and makes no network call. A null listener is ignored.
        if (pingResponseListener != null) {
            pingResponseListener.onPing(null);
        }
    }

    /**
     * Get associated Recommended MediaItems
     */
    @Override
    public SapiMediaItemRequest getRecommendedMediaItems(final VideoAPITelemetryListener videoAPITelemetryListener, final SapiMediaItem mediaItem,
                                                         final MediaItemResponseListener mediaItemResponseListener, final SapiRecommendationsConfig config) {


        // config must be non-null. The returned request is only the first, recommended stage; the
        // follow-up request is started inside the requester.
        final SapiMediaItemRequest sapiMediaItemRequest = MediaItemRequesterFactory.createRecommendedMediaItemsRequester(mediaItem,
                videoAPITelemetryListener, wrapResponseListener(mediaItem, mediaItemResponseListener), config.getStart(), config.getCount()).getMediaItemFetchRequest();

        if (sapiMediaItemRequest != null) {
            sapiMediaItemRequest.start();
        }

        return sapiMediaItemRequest;
    }

    @Override
    public boolean isRecommendationSupported() {
        return true;
    }
}
