package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.lang.ref.WeakReference;

/**
 * Told whether each media item of the player resolved. On an error it decides through the
 * callback how playback goes on.
 */
public interface MediaItemResponseListener {

    void onLoadSuccess(MediaItem mediaItem);

    void onLoadError(MediaItem mediaItem, WeakReference<MediaItemResponseCallback> callbackRef);
}
