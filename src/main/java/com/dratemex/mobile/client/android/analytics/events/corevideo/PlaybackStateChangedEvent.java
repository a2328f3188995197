/*
 * Pairs the new and the replaced playback state in one immutable event. The decorator has no case
 * for its type, so passing it there updates only the video session's position before it is
 * broadcast.
 */
package com.dratemex.mobile.client.android.analytics.events.corevideo;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

/**
 * Sent when the derived playback state changes, with the state it replaced.
 */
public class PlaybackStateChangedEvent extends TelemetryEvent {
    private final PlaybackState playbackState;
    private final PlaybackState previousPlaybackState;

    public PlaybackStateChangedEvent(PlaybackState playbackState, PlaybackState previousPlaybackState) {
        this.playbackState = playbackState;
        this.previousPlaybackState = previousPlaybackState;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public PlaybackState getPreviousPlaybackState() {
        return previousPlaybackState;
    }

    @Override
    public String type() {
        // The decorator maps this string back with TelemetryEventType.fromString and falls to its
        // default case.
        return TelemetryEventType.PLAYBACK_STATE_CHANGED.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
