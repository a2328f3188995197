/*
 * Records the start of a content item, when its first frame renders. It carries the item's
 * duration, the start time, the same lightray strings and bitrate triple that progress events
 * carry, and a start type. Every value is stored once as given, with no checks. It is tagged with
 * VIDEO_STARTED, and processing it does not reach the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the first frame of a content item is rendered.
 */
public class VideoStartedEvent extends TelemetryEventWithMediaItem {
    private final long durationMs;
    private final long startTimeMs;
    /**
     * Passed through untouched, just as in VideoProgressEvent; this class does not parse them.
     */
    private final String lightrayMetrics;
    private final String lightrayError;
    /**
     * Declared, measured and maximum bitrates, in bits per second. Each is taken as given, with
     * none computed here.
     */
    private final long indicatedBitrateBps;
    private final long observedBitrateBps;
    private final long maxBitrateBps;
    /**
     * A free-form string that is not checked against any fixed set, so readers must handle any
     * value, including null.
     */
    private final String startType;

    public VideoStartedEvent(MediaItem mediaItem, BreakItem breakItem, long durationMs, long startTimeMs, String lightrayMetrics, String lightrayError, long indicatedBitrateBps, long observedBitrateBps, long maxBitrateBps, String startType) {
        super(mediaItem, breakItem);
        this.durationMs = durationMs;
        this.startTimeMs = startTimeMs;
        this.lightrayMetrics = lightrayMetrics;
        this.lightrayError = lightrayError;
        this.indicatedBitrateBps = indicatedBitrateBps;
        this.observedBitrateBps = observedBitrateBps;
        this.maxBitrateBps = maxBitrateBps;
        this.startType = startType;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public String getLightrayMetrics() {
        return lightrayMetrics;
    }

    public String getLightrayError() {
        return lightrayError;
    }

    public long getIndicatedBitrateBps() {
        return indicatedBitrateBps;
    }

    public long getObservedBitrateBps() {
        return observedBitrateBps;
    }

    public long getMaxBitrateBps() {
        return maxBitrateBps;
    }

    public String getStartType() {
        return startType;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_STARTED.toString();
    }

    /**
     * The body is empty, so the collector is not called.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
