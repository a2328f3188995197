/*
 * Records a change of player volume at a playback position, for the current item and any break
 * item. It keeps the left and right channel levels apart, and is tagged with VOLUME_CHANGED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the volume of the player changes.
 */
public class VolumeChangedEvent extends TelemetryEventWithMediaItem {
    private final long currentPositionMs;
    /**
     * Each channel is a float stored as passed. No range is enforced, so a reader cannot rely on a
     * 0 to 1 scale from this code alone.
     */
    private final float volumeLeft;
    private final float volumeRight;

    public VolumeChangedEvent(MediaItem mediaItem, BreakItem breakItem, long currentPositionMs, float volumeLeft, float volumeRight) {
        super(mediaItem, breakItem);
        this.currentPositionMs = currentPositionMs;
        this.volumeLeft = volumeLeft;
        this.volumeRight = volumeRight;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    public float getVolumeLeft() {
        return volumeLeft;
    }

    public float getVolumeRight() {
        return volumeRight;
    }

    @Override
    public String type() {
        return TelemetryEventType.VOLUME_CHANGED.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
