package com.dratemex.mobile.client.android.player.ui;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * A control that can show a media item before a player plays it.
 */
public interface IPreloadPlayerControl {

    default void preload(@Nullable MediaItem mediaItem) {
    }
}
