/*
 * Holds one ad beacon, a name and a data map, for the media and break item kept by the base class;
 * type() yields AD_BREAK_EVENT and collector dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.Map;

/**
 * An ad beacon of the break item that is playing: its name and its data.
 */
public class AdBreakEvent extends TelemetryEventWithMediaItem {
    private final String name;
    /**
     * The map reference is stored as passed, so later changes by the caller show through getData.
     */
    private final Map<String, Object> data;

    public AdBreakEvent(String name, Map<String, Object> data, MediaItem mediaItem, BreakItem breakItem) {
        super(mediaItem, breakItem);
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String type() {
        return TelemetryEventType.AD_BREAK_EVENT.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
