/*
 * Chooses the MediaItemsRequester subclass for a SapiMediaItem by inspecting its identifier; the
 * caller then takes the request from the returned requester and starts it. Both methods pass the
 * item and both listeners through unchanged, and the second lets a caller page recommendations
 * with a start and a count.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import android.text.TextUtils;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;

/**
 * Picks how a media item is resolved from its identifier: a list of ids in one call, a channel
 * through its recommended videos, otherwise the item by its own id.
 */
final class MediaItemRequesterFactory {

    private MediaItemRequesterFactory() {
    }

    static MediaItemsRequester createMediaItemRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener,
                                                        MediaItemResponseListener mediaItemResponseListener) {
        SapiMediaItemIdentifier identifier = mediaItem.getMediaItemIdentifier();
        // A non-empty UUID list wins over any id or channel fields; a null identifier skips this
        // check and the next.
        if (identifier != null && !identifier.getUuidList().isEmpty()) {
            return new MediaItemWithUUidListRequester(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
        }
        // Recommendations need an empty id plus a channel id or channel name; an identifier
        // holding both an id and a channel id falls through to the single-id requester.
        if (identifier != null && TextUtils.isEmpty(identifier.getId())
                && (!TextUtils.isEmpty(identifier.getChannelId()) || !TextUtils.isEmpty(identifier.getChannelName()))) {
            return new RecommendedMediaItemsRequester(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
        }
        // Also reached with a null identifier, or with one that has neither an id nor a channel.
        return new MediaItemUUidRequester(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
    }

    static MediaItemsRequester createRecommendedMediaItemsRequester(SapiMediaItem mediaItem,
                                                                    VideoAPITelemetryListener videoAPITelemetryListener,
                                                                    MediaItemResponseListener mediaItemResponseListener,
                                                                    int start, int count) {
        return new RecommendedMediaItemsRequester(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, start, count);
    }
}
