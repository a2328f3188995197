/*
 * Records that an item was left before its end while a break item played, with the time it
 * happened. It is tagged with VIDEO_INCOMPLETE_WITH_BREAK_ITEM.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when an item is left before its end while a break item was playing.
 */
public class VideoIncompleteWithBreakItemEvent extends TelemetryEventWithMediaItem {
    private final long incompleteTimeMs;

    /**
     * The break item goes to the superclass like any other, and the constructor does not check it
     * for null.
     */
    public VideoIncompleteWithBreakItemEvent(MediaItem mediaItem, BreakItem breakItem, long incompleteTimeMs) {
        super(mediaItem, breakItem);
        this.incompleteTimeMs = incompleteTimeMs;
    }

    public long getIncompleteTimeMs() {
        return incompleteTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_INCOMPLETE_WITH_BREAK_ITEM.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
