/*
 * Default onEvent body for a CollectorTelemetryListener: it does no work itself and passes the
 * listener to the event's processTelemetryEvent.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public final class CollectorTelemetryListenerDefaults {
    public static void $default$onEvent(CollectorTelemetryListener collectorTelemetryListener, TelemetryEvent event) {
        event.processTelemetryEvent(collectorTelemetryListener);
    }
}
