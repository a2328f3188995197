package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;

/**
 * Sent when the player enters the period of a live in-stream ad break, with the volume and the
 * position at that moment.
 */
public class LiveInStreamBreakItemStartedEvent extends TelemetryEventWithMediaItem {
    private final float audioLevel;
    private final long positionMs;

    public LiveInStreamBreakItemStartedEvent(LiveInStreamBreakItem breakItem, float audioLevel, long positionMs) {
        super(breakItem.getCurrentMediaItem(), breakItem);
        this.audioLevel = audioLevel;
        this.positionMs = positionMs;
    }

    public float getAudioLevel() {
        return audioLevel;
    }

    public long getPositionMs() {
        return positionMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_STARTED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
