/*
 * Marks a play request with only the request time as its own data; type() yields PLAY_REQUESTED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when play is requested, with the elapsed-realtime of the request.
 */
public class PlayRequestedEvent extends TelemetryEvent {
    /**
     * Supplied by the caller, not read from a clock here, unlike the base timestamp.
     */
    private final long requestTimeMs;

    public PlayRequestedEvent(long requestTimeMs) {
        this.requestTimeMs = requestTimeMs;
    }

    public long getRequestTimeMs() {
        return requestTimeMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAY_REQUESTED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
