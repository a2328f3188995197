/*
 * Reports only the position reached after a seek; type() yields SEEK_COMPLETED and collector
 * dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when a seek has completed, at the position it reached.
 */
public class SeekCompletedEvent extends TelemetryEvent {
    /**
     * Taken as given from the caller; no range check against the item's duration is made.
     */
    private final long currentPositionMs;

    public SeekCompletedEvent(long currentPositionMs) {
        this.currentPositionMs = currentPositionMs;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.SEEK_COMPLETED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
