package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when open measurement is turned off while a stream plays.
 */
public class OMDisabledEvent extends TelemetryEvent {
    public OMDisabledEvent() {
    }

    @Override
    public String type() {
        return TelemetryEventType.OM_DISABLED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
