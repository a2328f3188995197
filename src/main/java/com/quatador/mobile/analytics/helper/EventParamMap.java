/*
 * Collects event parameters in the inherited TypeSafeMap through chained setters, each storing one
 * value under a Config.EventParam key and returning the same instance so calls can be chained. The
 * private constructor leaves withDefaults as the only way in; it fills three keys, and a later
 * call to any setter replaces the value for its key.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.List;
import java.util.Map;

/**
 * EventParamMap can be used to set standard event params on Mobile Analytics.
 */
@Deprecated
public final class EventParamMap extends TypeSafeMap {

    private EventParamMap() {
    }

    /**
     * Provide default values for all params.
     */
    @NonNull
    public static EventParamMap withDefaults() {
        // Defaults mark the event as a user interaction with the user-analytics reason code and
        // space id 0; host name, linked views, param priority, SDK name and custom params stay
        // unset until their setters run.
        return new EventParamMap()
                .userInteraction(true)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .eventSpaceId(0L);
    }

    @NonNull
    public EventParamMap customParams(Map<String, ?> customParams) {
        put(Config.EventParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public EventParamMap eventSpaceId(long space_id) {
        put(Config.EventParam.SPACE_ID, space_id);
        return this;
    }

    @NonNull
    public EventParamMap hostName(String hostname) {
        put(Config.EventParam.LOG_DIRECT_HOST_NAME, hostname);
        return this;
    }

    @NonNull
    public EventParamMap linkedViews(List<Map<String, String>> linkedViews) {
        put(Config.EventParam.LINKED_VIEWS, linkedViews);
        return this;
    }

    @NonNull
    public EventParamMap paramPriority(List<String> params) {
        put(Config.EventParam.PARAM_PRIORITY, params);
        return this;
    }

    @NonNull
    public EventParamMap reasonCode(Config.ReasonCode reasonCode) {
        put(Config.EventParam.REASON_CODE, reasonCode);
        return this;
    }

    @NonNull
    public EventParamMap sdkName(String sdkName) {
        put(Config.EventParam.SDK_NAME, sdkName);
        return this;
    }

    @NonNull
    public EventParamMap userInteraction(boolean isInteraction) {
        put(Config.EventParam.USER_INTERACTION, isInteraction);
        return this;
    }
}
