package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * A telemetry listener that takes each event by its own type, as an {@link AnalyticsCollector}.
 */
public interface CollectorTelemetryListener extends TelemetryListener, AnalyticsCollector {

    @Override
    default void onEvent(TelemetryEvent event) {
        CollectorTelemetryListenerDefaults.$default$onEvent(this, event);
    }
}
