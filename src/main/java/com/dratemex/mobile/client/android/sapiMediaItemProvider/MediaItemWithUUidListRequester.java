/*
 * Builds one list request covering every UUID in the item's identifier, sized to the maximum
 * screen width, and returns it unstarted for the caller to start.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

class MediaItemWithUUidListRequester extends MediaItemsRequester {

    public MediaItemWithUUidListRequester(SapiMediaItem mediaItem, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener) {
        super(mediaItem, videoAPITelemetryListener, mediaItemResponseListener);
    }

    @Override
    public SapiMediaItemRequest getMediaItemFetchRequest() {
        // Unlike the single-item requester, there is no null check here. The item and its
        // identifier must be non-null, or this throws NullPointerException.
        return MediaItemNetworkUtil.createListRequest(getMediaItem(), getMediaItem().getMediaItemIdentifier().getUuidList(), ScreenDimensionUtils.getMaxScreenWidth(), getVideoAPITelemetryListener(), getMediaItemResponseListener());
    }
}
