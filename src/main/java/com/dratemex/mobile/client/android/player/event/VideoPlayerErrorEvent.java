/*
 * A telemetry event that carries the VDMSPlayerError raised for a media item, together with the
 * break item playing at the time, which may be null. Its type string is the name of the
 * VIDEO_ERROR telemetry type.
 */
package com.dratemex.mobile.client.android.player.event;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;

/**
 * An error of the player engine (a load or a playback error) while the item played.
 */
public class VideoPlayerErrorEvent extends TelemetryEventWithMediaItem {
    private final VDMSPlayerError error;

    /**
     * The media item and the optional break item go to the shared telemetry base, and only the
     * error is kept here.
     */
    public VideoPlayerErrorEvent(MediaItem mediaItem, @Nullable BreakItem breakItem, VDMSPlayerError error) {
        super(mediaItem, breakItem);
        this.error = error;
    }

    public VDMSPlayerError getError() {
        return error;
    }

    @Override
    public String type() {
        // The type string comes from the enum's toString.
        return TelemetryEventType.VIDEO_ERROR.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
