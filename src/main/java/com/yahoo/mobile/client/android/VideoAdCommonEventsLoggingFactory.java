package com.yahoo.mobile.client.android;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

/**
 * Gives the common logging for an event source: events that open measurement reported about an ad
 * carry the ad's sticky OM values; the player's own events are logged elsewhere (null here).
 */
public final class VideoAdCommonEventsLoggingFactory {

    private static final VideoAdCommonEventsLogging OM_AD_LOGGING = (videoSession, params) ->
            EventParamAnalyticsFactory.getTypeToBuildEventParams(TelemetryEventType.OM_AD_EVENT)
                    .buildStickyParameters(params, videoSession);

    private VideoAdCommonEventsLoggingFactory() {
    }

    @Nullable
    public static VideoAdCommonEventsLogging getEventType(EventSourceType srcEventType) {
        return srcEventType == EventSourceType.OM_AD_SRC ? OM_AD_LOGGING : null;
    }
}
