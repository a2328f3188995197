package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;

/**
 * Receives the media items a delegate resolved for a request.
 */
public interface MediaItemResponseListener<T extends MediaItem> {

    void onMediaItemsAvailable(@NonNull List<T> mediaItems);
}
