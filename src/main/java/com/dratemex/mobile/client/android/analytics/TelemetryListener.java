package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * Receives the telemetry events of a player; by default it ignores them.
 */
public interface TelemetryListener {

    default void onEvent(TelemetryEvent event) {
    }
}
