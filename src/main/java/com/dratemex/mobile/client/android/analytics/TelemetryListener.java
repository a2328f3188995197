package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * Receives the telemetry events of a player.
 */
public interface TelemetryListener {

    void onEvent(TelemetryEvent event);
}
