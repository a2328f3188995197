package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.lang.ref.WeakReference;

/**
 * The player's own answer until the app sets another: an item that does not resolve is played as
 * an error, so the player reports it.
 */
public class DefaultMediaItemResponseListener implements MediaItemResponseListener {

    @Override
    public void onLoadSuccess(MediaItem mediaItem) {
    }

    @Override
    public void onLoadError(MediaItem mediaItem, WeakReference<MediaItemResponseCallback> callbackRef) {
        MediaItemResponseCallback callback = callbackRef.get();
        if (callback != null) {
            callback.error(new IllegalStateException("Media item could not be resolved: " + mediaItem));
        }
    }
}
