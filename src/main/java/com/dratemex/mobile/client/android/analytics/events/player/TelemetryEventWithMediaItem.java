package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * A telemetry event about a media item, and the break item that was playing in it if any.
 */
public abstract class TelemetryEventWithMediaItem extends TelemetryEvent {
    private final MediaItem mediaItem;
    @Nullable
    private final BreakItem breakItem;

    public TelemetryEventWithMediaItem(MediaItem mediaItem, @Nullable BreakItem breakItem) {
        this.mediaItem = mediaItem;
        this.breakItem = breakItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Nullable
    public BreakItem getBreakItem() {
        return breakItem;
    }
}
