/*
 * A snapshot of playback taken while an item plays: position, duration, buffered time, three
 * bitrate readings and two lightray strings. The constructor stores each value as given and checks
 * no ranges, so the caller must keep them consistent, for example position at most duration. It is
 * one of the few player events here that hands itself to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent on each clock tick while the current item plays: position, duration and bitrates.
 */
public class VideoProgressEvent extends TelemetryEventWithMediaItem {
    private final long currentPositionMs;
    private final long durationMs;
    /**
     * Opaque strings passed through unchanged; this class never parses or validates them.
     */
    private final String lightrayMetrics;
    private final String lightrayError;
    /**
     * Three separate readings in bits per second: the bitrate the stream declares, the bitrate
     * measured, and the ceiling. None of them is derived from the others here.
     */
    private final long indicatedBitrateBps;
    private final long observedBitrateBps;
    private final long maxBitrateBps;
    /**
     * The amount of media buffered ahead, in milliseconds, kept apart from the position. A
     * position of 10000 with 4000 buffered means media up to about 14000 ms is loaded.
     */
    private final long bufferedDurationMs;

    public VideoProgressEvent(MediaItem mediaItem, BreakItem breakItem, long currentPositionMs, long durationMs, String lightrayMetrics, String lightrayError, long indicatedBitrateBps, long observedBitrateBps, long maxBitrateBps, long bufferedDurationMs) {
        super(mediaItem, breakItem);
        this.currentPositionMs = currentPositionMs;
        this.durationMs = durationMs;
        this.lightrayMetrics = lightrayMetrics;
        this.lightrayError = lightrayError;
        this.indicatedBitrateBps = indicatedBitrateBps;
        this.observedBitrateBps = observedBitrateBps;
        this.maxBitrateBps = maxBitrateBps;
        this.bufferedDurationMs = bufferedDurationMs;
    }

    public long getCurrentPositionMs() {
        return currentPositionMs;
    }

    public long getDurationMs() {
        return durationMs;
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

    public long getBufferedDurationMs() {
        return bufferedDurationMs;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_PROGRESS.toString();
    }

    /**
     * Double dispatch: `this` has the static type VideoProgressEvent, so Java picks the
     * collector's most specific overload that accepts it.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
        analyticsCollector.processTelemetryEvent(this);
    }
}
