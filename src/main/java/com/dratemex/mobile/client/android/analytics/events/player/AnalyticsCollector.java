package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent;

/**
 * Takes telemetry events by their own type: each event's processTelemetryEvent calls the overload
 * for its class. A collector overrides the ones it wants; the rest do nothing.
 */
public interface AnalyticsCollector {

    default void processTelemetryEvent(ContainerLayoutChangedEvent containerLayoutChangedEvent) {
    }

    default void processTelemetryEvent(PlayerReleasedEvent playerReleasedEvent) {
    }

    default void processTelemetryEvent(VideoProgressEvent videoProgressEvent) {
    }

    default void processTelemetryEvent(PlayPauseTapEvent playPauseTapEvent) {
    }

    default void processTelemetryEvent(PlayingEvent playingEvent) {
    }

    default void processTelemetryEvent(VideoErrorEvent videoErrorEvent) {
    }
}
