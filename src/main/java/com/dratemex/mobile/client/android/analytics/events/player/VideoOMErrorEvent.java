/*
 * Holds an error reported by open measurement: its code, its message and which source reported it.
 * It carries no media item, because it extends TelemetryEvent directly and not
 * TelemetryEventWithMediaItem. It is tagged with VIDEO_OM_ERROR.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * An error that open measurement reported: its code, its message and its source.
 */
public class VideoOMErrorEvent extends TelemetryEvent {
    private final String errorCode;
    private final String errorString;
    /**
     * The source is stored as given, so a null here stays null for any reader of getSrcEventType.
     */
    private final EventSourceType srcEventType;

    public VideoOMErrorEvent(String errorCode, String errorString, EventSourceType srcEventType) {
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.srcEventType = srcEventType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public EventSourceType getSrcEventType() {
        return srcEventType;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_OM_ERROR.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
