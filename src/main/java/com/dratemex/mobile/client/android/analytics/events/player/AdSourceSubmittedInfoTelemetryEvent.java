/*
 * Holds one free-text info string about an ad source's submission, bound to the media and break
 * item in the base class; type() yields AD_SOURCE_SUBMITTED_INFO.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Information about the submitting of an ad source, such as why preparing it failed.
 */
public class AdSourceSubmittedInfoTelemetryEvent extends TelemetryEventWithMediaItem {
    private final String info;

    public AdSourceSubmittedInfoTelemetryEvent(MediaItem mediaItem, BreakItem breakItem, String info) {
        super(mediaItem, breakItem);
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String type() {
        return TelemetryEventType.AD_SOURCE_SUBMITTED_INFO.toString();
    }

    /**
     * Empty body: a collector receives nothing for this event, and AnalyticsCollector has no
     * overload for it.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
