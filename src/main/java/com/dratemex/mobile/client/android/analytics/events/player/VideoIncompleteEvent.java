package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when an item is left before its end; the source says whether the video or an OM ad reported it.
 */
public class VideoIncompleteEvent extends TelemetryEventWithMediaItem {
    private final long incompleteTimeMs;
    private final EventSourceType srcEventType;

    public VideoIncompleteEvent(MediaItem mediaItem, BreakItem breakItem, long incompleteTimeMs, EventSourceType srcEventType) {
        super(mediaItem, breakItem);
        this.incompleteTimeMs = incompleteTimeMs;
        this.srcEventType = srcEventType;
    }

    public long getIncompleteTimeMs() {
        return incompleteTimeMs;
    }

    public EventSourceType getSrcEventType() {
        return srcEventType;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_INCOMPLETE.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
