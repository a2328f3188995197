/*
 * Carries one caller-supplied time for a player request; type() yields PLAYER_REQUESTED and
 * collector dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when a player is made, with the elapsed-realtime.
 */
public class PlayerRequestedEvent extends TelemetryEvent {
    /**
     * Not read from a clock here, unlike the base timestamp, which comes from
     * System.currentTimeMillis.
     */
    private final long requestedTimeMs;

    public PlayerRequestedEvent(long requestedTimeMs) {
        this.requestedTimeMs = requestedTimeMs;
    }

    public long getRequestedTimeMs() {
        return requestedTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYER_REQUESTED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
