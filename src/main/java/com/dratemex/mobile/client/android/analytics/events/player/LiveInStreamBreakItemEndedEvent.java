package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;

/**
 * Sent when a live in-stream ad break has ended (the stream moved on from its period).
 */
public class LiveInStreamBreakItemEndedEvent extends TelemetryEventWithMediaItem {

    public LiveInStreamBreakItemEndedEvent(LiveInStreamBreakItem breakItem) {
        super(breakItem.getCurrentMediaItem(), breakItem);
    }

    @Override
    public String type() {
        return TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_ENDED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
