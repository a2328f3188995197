/*
 * Logs NPS survey events to OathAnalytics through one lazily created shared instance. getInstance
 * reads the volatile field and enters the synchronized initInstance only while it is still null;
 * initInstance checks again, so two racing threads end up with the same object.
 */
package com.quatador.mobile.analytics.nps;

import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;

import java.util.HashMap;
import java.util.Map;

class EventLogger {

    static class NPSSurveyEvents {
        private NPSSurveyEvents() { }
    }

    private static volatile EventLogger instance;


    private EventLogger() { }

    /**
     * Initialize the instance.
     */
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
    }

    /**
     * Get the singleton instance of EventLogger.
     * @return EventLogger
     */
    public static EventLogger getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * Adds an nps_ver entry and the "nps" SDK name on top of the default event params. A map
     * passed by the caller is changed in place, and null is replaced by a new map.
     */
    void logNpsEvent(String eventName, @Nullable Map<String, Object> cParams) {
        EventParamMap paramMap = EventParamMap.withDefaults();
        if (cParams == null) {
            cParams = new HashMap<>();
        }
        cParams.put("nps_ver", "6.12.4");
        paramMap.customParams(cParams);
        paramMap.sdkName("nps");
        OathAnalytics.logEvent(eventName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, paramMap);
    }

}
