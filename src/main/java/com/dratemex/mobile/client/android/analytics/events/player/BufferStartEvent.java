/*
 * Marks the start of buffering with no fields of its own; type() yields BUFFER_START and collector
 * dispatch is a no-op.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when playback starts to buffer.
 */
public class BufferStartEvent extends TelemetryEvent {
    public BufferStartEvent() {
    }

    @Override
    public String type() {
        return TelemetryEventType.BUFFER_START.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
