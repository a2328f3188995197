/*
 * Holds a playback warning: its code, its message and the source that reported it. It has the same
 * shape as VideoOMErrorEvent but is tagged with VIDEO_WARN, and it carries no media item.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * A warning about playback: its code, its message and the source that reported it.
 */
public class VideoWarnEvent extends TelemetryEvent {
    private final String errorCode;
    private final String errorString;
    /**
     * Stored as given and never checked, so it may be null.
     */
    private final EventSourceType srcEventType;

    public VideoWarnEvent(String errorCode, String errorString, EventSourceType srcEventType) {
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
        return TelemetryEventType.VIDEO_WARN.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
