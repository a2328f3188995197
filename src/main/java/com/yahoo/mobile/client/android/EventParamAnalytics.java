package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

/**
 * Puts the parameters of one kind of telemetry event into an analytics event: the event's own,
 * and the sticky ones that every event of the same ad carries.
 */
public interface EventParamAnalytics {

    void buildAnalyticsEventParams(TelemetryEvent event, SnoopyManager.ParamBuilder params, VideoSession videoSession);

    void buildStickyParameters(SnoopyManager.ParamBuilder params, VideoSession videoSession);
}
