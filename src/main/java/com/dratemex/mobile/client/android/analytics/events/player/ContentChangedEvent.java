package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the player moves on from an item (or a break item), with how many items have played.
 */
public class ContentChangedEvent extends TelemetryEventWithMediaItem {
    private final int playedItems;

    public ContentChangedEvent(int playedItems, MediaItem mediaItem, BreakItem breakItem) {
        super(mediaItem, breakItem);
        this.playedItems = playedItems;
    }

    public int getPlayedItems() {
        return playedItems;
    }

    @Override
    public String type() {
        return TelemetryEventType.CONTENT_CHANGED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
