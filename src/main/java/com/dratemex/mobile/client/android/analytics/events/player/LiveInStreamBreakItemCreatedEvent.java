package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;

/**
 * Sent when a live in-stream ad break is created (announced by the stream's event message).
 */
public class LiveInStreamBreakItemCreatedEvent extends TelemetryEventWithMediaItem {

    public LiveInStreamBreakItemCreatedEvent(LiveInStreamBreakItem breakItem) {
        super(breakItem.getCurrentMediaItem(), breakItem);
    }

    @Override
    public String type() {
        return TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_CREATED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
