/*
 * Carries the caller-supplied release time and, unlike most events here, forwards itself to an
 * AnalyticsCollector.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the player is released, with the elapsed-realtime of the release.
 */
public class PlayerReleasedEvent extends TelemetryEvent {
    private final long releaseTimeMs;

    public PlayerReleasedEvent(long releaseTimeMs) {
        this.releaseTimeMs = releaseTimeMs;
    }

    public long getReleaseTimeMs() {
        return releaseTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYER_RELEASED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
        // Overload resolution on this picks processTelemetryEvent(PlayerReleasedEvent); a
        // collector that does not override it gets the interface's empty default.
        analyticsCollector.processTelemetryEvent(this);
    }
}
