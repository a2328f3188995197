package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * One listener for all that a player reports: its playback events, its stalls and its telemetry
 * events. {@link Base} overrides nothing.
 */
public interface VDMSPlayerListener extends PlaybackEventListener, QoSEventListener, TelemetryListener {

    @Override
    default void onEvent(TelemetryEvent event) {
    }

    class Base implements VDMSPlayerListener {
    }
}
