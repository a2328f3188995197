/*
 * Records that the current item played to its end, with the time of completion. It carries the
 * media item and any break item through TelemetryEventWithMediaItem, and is tagged with the
 * VIDEO_COMPLETED name.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the current item has played to its end.
 */
public class VideoCompletedEvent extends TelemetryEventWithMediaItem {
    private final long completedTimeMs;

    public VideoCompletedEvent(MediaItem mediaItem, BreakItem breakItem, long completedTimeMs) {
        // The superclass exposes these two again as mediaItem and breakItem, which
        // createComscoreInputData reads.
        super(mediaItem, breakItem);
        this.completedTimeMs = completedTimeMs;
    }

    public long getCompletedTimeMs() {
        return completedTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_COMPLETED.toString();
    }

    /**
     * The body is empty, so the collector is not called for this event.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
