/*
 * Fans each event out to every listener in the set. Since it is a TelemetryListener itself, it can
 * sit wherever a single listener is expected.
 */
package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands each telemetry event of a player on to the telemetry listeners added to it.
 */
public class TelemetryEventBroadcaster implements TelemetryListener {
    /**
     * Copy-on-write: onEvent iterates a snapshot, so listeners added or removed during dispatch
     * take effect from the next event. Adding one listener twice keeps it once.
     */
    private final CopyOnWriteArraySet<TelemetryListener> telemetryListeners = new CopyOnWriteArraySet<>();

    public void addTelemetryListener(TelemetryListener telemetryListener) {
        telemetryListeners.add(telemetryListener);
    }

    public void removeTelemetryListener(TelemetryListener telemetryListener) {
        telemetryListeners.remove(telemetryListener);
    }

    public void destroy() {
        telemetryListeners.clear();
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        for (TelemetryListener telemetryListener : telemetryListeners) {
            telemetryListener.onEvent(event);
        }
    }
}
