/*
 * Maps a telemetry event type to the object that fills its analytics parameters. Only OM_AD_EVENT
 * maps to one, and every other type yields null, so callers must check the result. The OM builder
 * adds the event's own values from the event it is given, while its sticky half reads the
 * session's current OM ad event instead.
 */
package com.yahoo.mobile.client.android;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

/**
 * Gives the parameter builder for a telemetry event type; only open measurement ad events have one.
 */
public final class EventParamAnalyticsFactory {

    /**
     * One shared instance serves every call; it has no fields, so it keeps no state between
     * events.
     */
    private static final EventParamAnalytics OM_AD_EVENT_PARAMS = new OMAdEventParamAnalytics();

    private EventParamAnalyticsFactory() {
    }

    @Nullable
    public static EventParamAnalytics getTypeToBuildEventParams(TelemetryEventType type) {
        return type == TelemetryEventType.OM_AD_EVENT ? OM_AD_EVENT_PARAMS : null;
    }

    /** An OM ad event's duration, position, visible share and reference data; sticky: the session's OM ad values. */
    static class OMAdEventParamAnalytics implements EventParamAnalytics {

        @Override
        public void buildAnalyticsEventParams(TelemetryEvent event, SnoopyManager.ParamBuilder params, VideoSession videoSession) {
            // A ClassCastException follows if any event other than an OMAdTelemetryEvent is
            // passed, so only OM_AD_EVENT events may reach this method.
            OMAdTelemetryEvent omEvent = (OMAdTelemetryEvent) event;
            params.withParam(SnoopyManager.Params.AD_DURATION, omEvent.getAdDuration())
                    .withParam(SnoopyManager.Params.AD_POSITION, omEvent.getPosition())
                    .withParam(SnoopyManager.Params.VISIBLE_FRACTION, omEvent.getVisibleFraction());
            // Reference data is optional for each event; without this check, asOMString would be
            // called on null.
            if (omEvent.getCustomReferenceData() != null) {
                params.withParam(SnoopyManager.Params.OM_CUSTOM_REFERENCE_DATA, omEvent.getCustomReferenceData().asOMString());
            }
        }

        @Override
        public void buildStickyParameters(SnoopyManager.ParamBuilder params, VideoSession videoSession) {
            // The sticky values come from the session's stored OM ad event, not from the event
            // being logged.
            OMAdTelemetryEvent omEvent = videoSession.getOMAdtelemetryEvent();
            OMStickyParameters sticky = omEvent == null ? null : omEvent.getStickyParameters();
            // If the session has no OM ad event, or that event has no sticky values, the params
            // are left as they were.
            if (sticky == null) {
                return;
            }
            params.withParam(SnoopyManager.Params.OM_CUSTOM_REFERENCE_DATA, sticky.getCustomReferenceData().asOMString())
                    .withParam(SnoopyManager.Params.OM_VERIFICATION_HOSTS, sticky.getVerificationHosts())
                    .withParam(SnoopyManager.Params.OM_PARTNER, sticky.getPartnerName())
                    .withParam(SnoopyManager.Params.OM_SERVICE_SCRIPT_VERSION, sticky.getServiceScriptVersion());
        }
    }
}
