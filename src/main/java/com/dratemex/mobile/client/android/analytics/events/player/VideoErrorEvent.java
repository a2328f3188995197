/*
 * Carries a playback error for the current item, and optionally the break item playing at the
 * time. It holds the error code, the message and a fatal flag, all set once by the constructor.
 * Unlike most player events here, it forwards itself to the collector when processed.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * A playback error of the current item: its code, its message and whether it was fatal.
 */
public class VideoErrorEvent extends TelemetryEventWithMediaItem {
    private final String errorCode;
    private final String errorString;
    /**
     * Stored exactly as the caller passes it; the error code and message do not affect it.
     */
    private final boolean fatal;

    public VideoErrorEvent(MediaItem mediaItem, BreakItem breakItem, String errorCode, String errorString, boolean fatal) {
        super(mediaItem, breakItem);
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.fatal = fatal;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public boolean isFatal() {
        return fatal;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_ERROR.toString();
    }

    /**
     * Double dispatch: `this` has the static type VideoErrorEvent, so Java picks the collector's
     * most specific processTelemetryEvent overload that accepts it.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
        analyticsCollector.processTelemetryEvent(this);
    }
}
