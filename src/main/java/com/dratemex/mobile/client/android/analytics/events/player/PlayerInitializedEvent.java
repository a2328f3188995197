/*
 * Carries one caller-supplied time for player initialization; type() yields PLAYER_INITIALIZED and
 * collector dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the player starts to initialize, with the elapsed-realtime.
 */
public class PlayerInitializedEvent extends TelemetryEvent {
    /**
     * Not taken from System.currentTimeMillis like the base timestamp, so the two values need not
     * share a time base.
     */
    private final long initializedTimeMs;

    public PlayerInitializedEvent(long initializedTimeMs) {
        this.initializedTimeMs = initializedTimeMs;
    }

    public long getInitializedTimeMs() {
        return initializedTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYER_INITIALIZED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
