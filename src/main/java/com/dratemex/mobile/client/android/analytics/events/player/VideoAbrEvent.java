package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when adaptive bitrate selects another track, with the track info as JSON.
 */
public class VideoAbrEvent extends TelemetryEvent {
    private final String abrInfo;

    public VideoAbrEvent(String abrInfo) {
        this.abrInfo = abrInfo;
    }

    public String getAbrInfo() {
        return abrInfo;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_ABR.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
