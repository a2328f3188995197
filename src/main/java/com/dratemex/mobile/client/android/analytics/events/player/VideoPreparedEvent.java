/*
 * Records the moment the player finished preparing, tagged with VIDEO_PREPARED. It has no media
 * item attached.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the player is prepared, with the elapsed-realtime.
 */
public class VideoPreparedEvent extends TelemetryEvent {
    private final long preparedTimeMs;

    public VideoPreparedEvent(long preparedTimeMs) {
        this.preparedTimeMs = preparedTimeMs;
    }

    public long getPreparedTimeMs() {
        return preparedTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_PREPARED.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
