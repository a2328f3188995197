/*
 * Records a pause of the current media item, with the optional break item, the pause time and two
 * Lightray strings; type() yields PAUSE_REQUESTED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when playback of the current item is paused.
 */
public class PauseRequestedEvent extends TelemetryEventWithMediaItem {
    /**
     * Given by the caller; the base timestamp comes from System.currentTimeMillis, so the two may
     * use different clocks.
     */
    private final long pauseTimeMs;
    /**
     * Both strings are stored as passed with no null or format checks.
     */
    private final String lightrayMetrics;
    private final String lightrayError;

    public PauseRequestedEvent(MediaItem mediaItem, BreakItem breakItem, long pauseTimeMs, String lightrayMetrics, String lightrayError) {
        super(mediaItem, breakItem);
        this.pauseTimeMs = pauseTimeMs;
        this.lightrayMetrics = lightrayMetrics;
        this.lightrayError = lightrayError;
    }

    public long getPauseTimeMs() {
        return pauseTimeMs;
    }

    public String getLightrayMetrics() {
        return lightrayMetrics;
    }

    public String getLightrayError() {
        return lightrayError;
    }

    @Override
    public String type() {
        return TelemetryEventType.PAUSE_REQUESTED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
