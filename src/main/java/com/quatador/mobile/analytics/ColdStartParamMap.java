/*
 * Public chained builder for cold start parameters that keeps every value in a helper-package map
 * of the same name. Each setter writes one telemetry key and returns this, and every TypeSafeMap
 * method delegates to the helper, so this object holds no entries of its own.
 */
package com.quatador.mobile.analytics;

import androidx.annotation.NonNull;

import java.util.Map;

public final class ColdStartParamMap extends TypeSafeMap {

    com.quatador.mobile.analytics.helper.ColdStartParamMap helper;

    ColdStartParamMap(com.quatador.mobile.analytics.helper.ColdStartParamMap helper) {
        this.helper = helper;
    }

    @NonNull
    public static ColdStartParamMap withDefaults() {
        // Starts from the helper's own defaults, then sets network type "unknown" and
        // ignoreSampling false on top of them.
        return new ColdStartParamMap(com.quatador.mobile.analytics.helper.ColdStartParamMap.withDefaults().
                networkType("unknown").
                ignoreSampling(false));
    }

    @NonNull
    public ColdStartParamMap ignoreSampling(boolean ignoreSampling) {
        helper.put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling);
        return this;
    }

    @NonNull
    public ColdStartParamMap networkType(String networkType) {
        helper.put(Config.TelemetryParam.NETWORK_TYPE, networkType);
        return this;
    }

    @NonNull
    public ColdStartParamMap customParams(Map<String, String> customParams) {
        helper.put(Config.TelemetryParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    /**
     * Returns whatever helper.put returns for the key.
     */
    @Override
    public <T> T put(final Key<T> key, T val) {
        return helper.put(key, val);
    }


    @Override
    public <T> T get(Key<T> key) {
        return helper.get(key);
    }

    @Override
    public boolean isEmpty() {
        return helper.isEmpty();
    }

    @Override
    public <T> boolean contains(Key<T> key) {
        return helper.contains(key);
    }

    @Override
    public int size() {
        return helper.size();
    }

    @Override
    public void clear() {
        helper.clear();
    }
}
