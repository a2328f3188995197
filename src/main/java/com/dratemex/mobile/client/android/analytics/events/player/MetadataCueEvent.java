/*
 * Wraps a single Cue with no media item attached; type() yields METADATA_CUE and collector
 * dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

/**
 * Sent for each metadata cue that playback enters.
 */
public class MetadataCueEvent extends TelemetryEvent {
    /**
     * Stored as passed with no null check, so getCue may return null.
     */
    private final Cue cue;

    public MetadataCueEvent(Cue cue) {
        this.cue = cue;
    }

    public Cue getCue() {
        return cue;
    }

    @Override
    public String type() {
        return TelemetryEventType.METADATA_CUE.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
