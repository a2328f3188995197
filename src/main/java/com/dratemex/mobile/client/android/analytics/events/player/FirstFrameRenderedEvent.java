/*
 * Records a first rendered frame for a media item and optional break item, together with a
 * duration in milliseconds; type() yields FIRST_FRAME_RENDERED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the first frame of an item or ad is rendered.
 */
public class FirstFrameRenderedEvent extends TelemetryEventWithMediaItem {
    /**
     * Supplied by the caller rather than measured here, so its start point is whatever the sender
     * chose.
     */
    private final long durationMs;

    public FirstFrameRenderedEvent(MediaItem mediaItem, BreakItem breakItem, long durationMs) {
        super(mediaItem, breakItem);
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.FIRST_FRAME_RENDERED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
