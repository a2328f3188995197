/*
 * Reports the player view's width and height as longs; type() yields PLAYER_SIZE_AVAILABLE and
 * collector dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the size of the player view is known.
 */
public class PlayerSizeAvailableEvent extends TelemetryEvent {
    /**
     * No unit or sign check is made; the values are whatever the caller passed, zero included.
     */
    private final long width;
    private final long height;

    public PlayerSizeAvailableEvent(long width, long height) {
        this.width = width;
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAYER_SIZE_AVAILABLE.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
