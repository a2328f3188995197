/*
 * Records that the player began preparing an item, with the time it started and whether playback
 * should start once ready. It carries the media item and any break item through the superclass,
 * and is tagged with VIDEO_PREPARING.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the player starts to prepare an item, and whether it plays when ready.
 */
public class VideoPreparingEvent extends TelemetryEventWithMediaItem {
    private final long preparingTimeMs;
    /**
     * This is the flag the caller passed at the moment of preparing. A later change of
     * play-when-ready is not reflected in this event.
     */
    private final boolean playWhenReady;

    public VideoPreparingEvent(MediaItem mediaItem, BreakItem breakItem, long preparingTimeMs, boolean playWhenReady) {
        super(mediaItem, breakItem);
        this.preparingTimeMs = preparingTimeMs;
        this.playWhenReady = playWhenReady;
    }

    public long getPreparingTimeMs() {
        return preparingTimeMs;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_PREPARING.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
