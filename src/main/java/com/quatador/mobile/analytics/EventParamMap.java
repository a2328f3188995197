/*
 * Wraps the helper EventParamMap and forwards every setter and every TypeSafeMap operation to it,
 * so this object holds no entries of its own. withDefaults builds the delegate with user
 * interaction true, the USER_ANALYTICS reason code and space id 0. Each typed setter writes one
 * Config.EventParam key and returns this, so calls chain, as in
 * withDefaults().sdkName(name).hostName(host). Later calls to the same setter replace the stored
 * value through the delegate's put.
 */
package com.quatador.mobile.analytics;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Type safe map that only supports event parameters defined by {@link Config.EventParam}
 * For keys not defined in {@link Config.EventParam} please use {@link com.quatador.mobile.analytics.helper.EventParamMap}
 */
public final class EventParamMap extends TypeSafeMap {

    /**
     * Holds every entry; it is package-private, so other classes in this package can reach the
     * helper map directly.
     */
    com.quatador.mobile.analytics.helper.EventParamMap delegate;

    EventParamMap(com.quatador.mobile.analytics.helper.EventParamMap delegate) {
        this.delegate = delegate;
    }

    /**
     * Return a new instance with default values for
     * {@link Config.EventParam#USER_INTERACTION}, {@link Config.EventParam#REASON_CODE} and
     * {@link Config.EventParam#SPACE_ID} set.
     */
    @NonNull
    public static EventParamMap withDefaults() {

        // The three defaults are chained onto the helper's own withDefaults, so they are set after
        // anything that call sets and take precedence for these keys.
        return new EventParamMap(com.quatador.mobile.analytics.helper.EventParamMap.withDefaults()
                .userInteraction(true)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .eventSpaceId(0));
    }

    @NonNull
    public EventParamMap userInteraction(boolean userInteraction) {
        // Each setter writes through the delegate and returns this rather than the delegate, so a
        // chain keeps this wrapper's type.
        this.delegate.put(Config.EventParam.USER_INTERACTION, userInteraction);
        return this;
    }

    @NonNull
    public EventParamMap reasonCode(Config.ReasonCode reasonCode) {
        this.delegate.put(Config.EventParam.REASON_CODE, reasonCode);
        return this;
    }

    @NonNull
    public EventParamMap eventSpaceId(long spaceId) {
        this.delegate.put(Config.EventParam.SPACE_ID, spaceId);
        return this;
    }

    @NonNull
    public EventParamMap sdkName(String sdkName) {
        this.delegate.put(Config.EventParam.SDK_NAME, sdkName);

        return this;
    }

    @NonNull
    public EventParamMap customParams(Map<String, ?> customParams) {
        // The map is stored as passed in; the Key<Map<String, ?>> type allows nested maps as
        // values.
        this.delegate.put(Config.EventParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public EventParamMap hostName(String hostName) {
        this.delegate.put(Config.EventParam.LOG_DIRECT_HOST_NAME, hostName);
        return this;
    }

    @NonNull
    public EventParamMap linkedViews(List<Map<String, String>> linkedViews) {
        this.delegate.put(Config.EventParam.LINKED_VIEWS, linkedViews);
        return this;
    }

    @NonNull
    public EventParamMap paramPriority(List<String> priorityOrder) {
        this.delegate.put(Config.EventParam.PARAM_PRIORITY, priorityOrder);
        return this;
    }

    @Override
    public <T> T get(Key<T> key) {
        return this.delegate.get(key);
    }

    @Override
    public <T> T put(Key<T> key, T value) {
        return this.delegate.put(key, value);
    }

    @Override
    public <T> boolean contains(Key<T> key) {
        return this.delegate.contains(key);
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

}
