package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when the player lets go of its video surface.
 */
public class ClearVideoSurfaceEvent extends TelemetryEvent {
    public ClearVideoSurfaceEvent() {
    }

    @Override
    public String type() {
        return TelemetryEventType.CLEAR_VIDEO_SURFACE.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
