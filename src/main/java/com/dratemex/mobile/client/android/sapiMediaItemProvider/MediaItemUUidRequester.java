/*
 * Decides, for one media item, whether a network fetch is needed and which request to build. A VOD
 * item that already has a source goes straight back to the response listener. An item with an
 * identifier id gets a single-item request. Any request is returned unstarted, and
 * SapiMediaItemDelegate starts it only when it is non-null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.Collections;

class MediaItemUUidRequester extends MediaItemsRequester {

    private static final String TAG = MediaItemUUidRequester.class.getSimpleName();

    public MediaItemUUidRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener) {
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
    }

    @Override
    @Nullable
    public SapiMediaItemRequest getMediaItemFetchRequest() {
        Log.d(TAG, "getMediaItemFetchRequest " + this);

        SapiMediaItem mediaItem = getMediaItem();
        if (mediaItem == null) {
            return null;
        }

        // A non-null source with a null or empty live state means VOD whose URI is already known.
        // The listener is called synchronously and null is returned, so the caller has nothing to
        // start. A live item with a source falls through to the id check.
        if (mediaItem.getSource() != null && TextUtils.isEmpty(mediaItem.getLiveState())) {
            // already have URI for VOD content
            getMediaItemResponseListener().onMediaItemsAvailable(Collections.singletonList(mediaItem));
            return null;
        }
        else if (mediaItem.getMediaItemIdentifier() != null && mediaItem.getMediaItemIdentifier().getId() != null) {
            // Audio-only items use the plain single-item request, which does not take the maximum
            // screen width.
            if (mediaItem.isAudioOnly()) {
                return MediaItemNetworkUtil.createSingleItemRequest(mediaItem, getMediaItemResponseListener(), getVideoAPITelemetryListener());
            }
            return MediaItemNetworkUtil.createSingleItemRequestWithTelemetry(mediaItem,
                    ScreenDimensionUtils.getMaxScreenWidth(), getVideoAPITelemetryListener(), getMediaItemResponseListener());
        }
        // Items with neither a ready VOD source nor an identifier id get no request and no
        // listener callback.
        return null;
    }
}
