package com.quatador.mobile.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.Map;

/** The calls that the Flurry store makes on the Flurry SDK. */
class YSNFlurryAgentProxy {
    private boolean messagingEnabled;

    void setVersion(String version) {
        FlurryAgent.setVersionName(version);
    }

    void setMessagingEnabled(boolean enabled) {
        messagingEnabled = enabled;
    }

    boolean isMessagingEnabled() {
        return messagingEnabled;
    }

    /** Logs the value as the one parameter "value" of the event. */
    void logValue(String eventName, String value) {
        FlurryAgent.logEvent(eventName, Collections.singletonMap("value", value));
    }

    void logEvent(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }

    /** Starts a timed event; the time already passed goes with it as "elapsed" (milliseconds). */
    void startTimedEvent(String eventName, Map<String, String> params, long elapsedMillis) {
        params.put("elapsed", String.valueOf(elapsedMillis));
        FlurryAgent.logEvent(eventName, params, true);
    }

    void endTimedEvent(String eventName, Map<String, String> params) {
        FlurryAgent.endTimedEvent(eventName, params);
    }
}
