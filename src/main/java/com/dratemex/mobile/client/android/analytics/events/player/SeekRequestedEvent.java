package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when a seek is requested: where playback was and where it is to go.
 */
public class SeekRequestedEvent extends TelemetryEvent {
    private final long currentPositionMs;
    private final long targetSeekMs;

    public SeekRequestedEvent(long currentPositionMs, long targetSeekMs) {
        this.currentPositionMs = currentPositionMs;
        this.targetSeekMs = targetSeekMs;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    public long getTargetSeekMs() {
        return targetSeekMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.SEEK_REQUESTED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
