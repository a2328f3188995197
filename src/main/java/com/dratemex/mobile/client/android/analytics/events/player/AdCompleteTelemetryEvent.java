package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when an ad of a break has played to its end, with the ad group it belongs to.
 */
public class AdCompleteTelemetryEvent extends TelemetryEventWithMediaItem {
    private final String groupKey;

    public AdCompleteTelemetryEvent(MediaItem mediaItem, BreakItem breakItem, String groupKey) {
        super(mediaItem, breakItem);
        this.groupKey = groupKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public String type() {
        return TelemetryEventType.AD_COMPLETE_EVENT.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
