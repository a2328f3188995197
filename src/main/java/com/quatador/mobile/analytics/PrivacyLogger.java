/*
 * Routes privacy-library logging into analytics. Events are sent as STANDARD, UNCATEGORIZED events
 * tagged with a fixed SDK name. Telemetry is sent with a fixed URL, a duration of 100 ms and
 * status 200. Both carry the caller's custom params.
 */
package com.quatador.mobile.analytics;

import com.quatador.mobile.privacy.PrivacyLog;

import java.util.Map;

class PrivacyLogger implements PrivacyLog.Logger {
    @Override
    public void logEvent(String eventName, Map<String, String> customParams) {
        OathAnalytics.logEvent(
                eventName,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                EventParamMap.withDefaults().customParams(customParams).sdkName("oathanalytics_android")
        );
    }

    @Override
    public void logTelemetry(String eventName, Map<String, String> customParams) {
        OathAnalytics.logTelemetry(eventName, "http://telemetry.example", 100L, 200, TelemetryParamMap.withDefaults().customParams(customParams));
    }
}
