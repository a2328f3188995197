/*
 * Records a volume change reported through open measurement: the position, the level before and
 * after, and the reporting source. It carries no media item, unlike VolumeChangedEvent. It is
 * tagged with VOLUME_CHANGE_OM.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * Sent when an OM ad reports a volume change: the position and the volumes before and after.
 */
public class VolumeChangedEventForOMEvent extends TelemetryEvent {
    private final long currentPositionMs;
    /**
     * Before and after levels are kept as given. A change from 1.0 to 0.0 is stored as volumeBegin
     * 1.0 and volumeEnd 0.0, and no difference is computed.
     */
    private final float volumeBegin;
    private final float volumeEnd;
    /**
     * Stored as given, and null is not rejected.
     */
    private final EventSourceType srcEventType;

    public VolumeChangedEventForOMEvent(long currentPositionMs, float volumeBegin, float volumeEnd, EventSourceType srcEventType) {
        this.currentPositionMs = currentPositionMs;
        this.volumeBegin = volumeBegin;
        this.volumeEnd = volumeEnd;
        this.srcEventType = srcEventType;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    public float getVolumeBegin() {
        return volumeBegin;
    }

    public float getVolumeEnd() {
        return volumeEnd;
    }

    public EventSourceType getSrcEventType() {
        return srcEventType;
    }

    @Override
    public String type() {
        return TelemetryEventType.VOLUME_CHANGE_OM.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
