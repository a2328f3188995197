package com.dratemex.mobile.client.android.player.extensions;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * How a media item that could not be resolved goes on: as an error, skipped, or replaced by
 * another item.
 */
public interface MediaItemResponseCallback {

    void error(RuntimeException ex);

    void skip();

    void update(MediaItem mediaItem);
}
