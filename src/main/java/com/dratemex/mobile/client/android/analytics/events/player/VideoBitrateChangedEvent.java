/*
 * Holds one bitrate change of the playing track and the playback position where it took effect, in
 * final fields set once by the constructor. type() tags it with the VIDEO_BITRATE_CHANGED name.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the bitrate of the playing track changes.
 */
public class VideoBitrateChangedEvent extends TelemetryEvent {
    private final long bitrateBps;
    private final long currentPositionMs;

    public VideoBitrateChangedEvent(long bitrateBps, long currentPositionMs) {
        this.bitrateBps = bitrateBps;
        this.currentPositionMs = currentPositionMs;
    }

    public long getBitrateBps() {
        return bitrateBps;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_BITRATE_CHANGED.toString();
    }

    /**
     * The body is empty, so handing this event to a collector leaves the collector untouched.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
