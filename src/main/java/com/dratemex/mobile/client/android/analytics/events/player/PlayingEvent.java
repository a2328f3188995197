/*
 * Ties playback of a media item and optional break item to an event that, like
 * PlayerReleasedEvent, forwards itself to a collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when playback of the current item (or its ad) starts or resumes.
 */
public class PlayingEvent extends TelemetryEventWithMediaItem {
    public PlayingEvent(MediaItem mediaItem, BreakItem breakItem) {
        super(mediaItem, breakItem);
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYING.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
        // The static type of this selects the PlayingEvent overload; without an override the
        // collector's default does nothing.
        analyticsCollector.processTelemetryEvent(this);
    }
}
