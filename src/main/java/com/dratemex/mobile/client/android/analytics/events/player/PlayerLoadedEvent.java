/*
 * Carries one caller-supplied time for the loaded stage; type() yields PLAYER_LOADED and collector
 * dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the player has initialized, with the elapsed-realtime.
 */
public class PlayerLoadedEvent extends TelemetryEvent {
    /**
     * Final and set only by the constructor; the value comes from the caller, not from a clock
     * here.
     */
    private final long loadedTimeMs;

    public PlayerLoadedEvent(long loadedTimeMs) {
        this.loadedTimeMs = loadedTimeMs;
    }

    public long getLoadedTimeMs() {
        return loadedTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYER_LOADED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
