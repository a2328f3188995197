/*
 * Carries an ad's duration and start time along with the media item and break it belongs to. Its
 * type string is what the decorator maps back to AD_START_EVENT to mark the video session as
 * playing.
 */
package com.dratemex.mobile.client.android.analytics.events;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the first frame of an ad is rendered, with the ad's duration.
 */
public class AdStartEvent extends TelemetryEventWithMediaItem {
    private final long durationMs;
    private final long startTimeMs;

    public AdStartEvent(MediaItem mediaItem, BreakItem breakItem, long durationMs, long startTimeMs) {
        super(mediaItem, breakItem);
        this.durationMs = durationMs;
        this.startTimeMs = startTimeMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    @Override
    public String type() {
        // Returns the enum's string form, which TelemetryEventType.fromString in the decorator
        // turns back into the constant.
        return TelemetryEventType.AD_START_EVENT.toString();
    }

    /**
     * Does nothing for the analytics collector; the event acts only through its type and fields.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
