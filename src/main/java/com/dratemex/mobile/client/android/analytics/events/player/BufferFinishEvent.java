/*
 * Marks the end of buffering with no fields of its own; type() yields BUFFER_FINISH and collector
 * dispatch is a no-op.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when buffering has finished.
 */
public class BufferFinishEvent extends TelemetryEvent {
    public BufferFinishEvent() {
    }

    @Override
    public String type() {
        return TelemetryEventType.BUFFER_FINISH.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
