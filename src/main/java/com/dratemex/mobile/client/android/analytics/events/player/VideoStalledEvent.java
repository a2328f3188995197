/*
 * Describes a stall that timed out: the play position where playback stuck, when the stall began,
 * how long it lasted, and the source that reported it. It carries no media item, and is tagged
 * with VIDEO_STALLED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when a stall has timed out: the play time it stalled at, when it started and how long it lasted.
 */
public class VideoStalledEvent extends TelemetryEvent {
    private final long currentPlayTimeMs;
    /**
     * Start time and duration are stored separately and neither is derived from the other, so the
     * caller must supply both consistently.
     */
    private final long stallStartTimeMs;
    private final long stallDurationMs;
    private final EventSourceType srcEventType;

    public VideoStalledEvent(long currentPlayTimeMs, long stallStartTimeMs, long stallDurationMs, EventSourceType srcEventType) {
        this.currentPlayTimeMs = currentPlayTimeMs;
        this.stallStartTimeMs = stallStartTimeMs;
        this.stallDurationMs = stallDurationMs;
        this.srcEventType = srcEventType;
    }

    public long getCurrentPlayTimeMs() {
        return currentPlayTimeMs;
    }

    public long getStallStartTimeMs() {
        return stallStartTimeMs;
    }

    public long getStallDurationMs() {
        return stallDurationMs;
    }

    public EventSourceType getSrcEventType() {
        return srcEventType;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_STALLED.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
