/*
 * Collects cold-start telemetry parameters in the inherited TypeSafeMap through chained setters,
 * each of which stores one value under a Config.TelemetryParam key and returns the same instance.
 * The constructor is private, so withDefaults is the only way to get an instance.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.Map;

/**
 * ColdStartParamMap can be used to set standard cold start params on Mobile Analytics.
 */
@Deprecated
public final class ColdStartParamMap extends TypeSafeMap {

    private ColdStartParamMap() {
    }

    /**
     * Provide default values for all params.
     */
    @NonNull
    public static ColdStartParamMap withDefaults() {
        // Seeds the network type and the sampling flag so both keys exist from the start; later
        // setter calls overwrite them.
        return new ColdStartParamMap()
                .networkType("unknown")
                .ignoreSampling(false);
    }

    @NonNull
    public ColdStartParamMap customParams(Map<String, String> customParams) {
        put(Config.TelemetryParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public ColdStartParamMap ignoreSampling(boolean ignoreSampling) {
        put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling);
        return this;
    }

    @NonNull
    public ColdStartParamMap networkType(String networkType) {
        put(Config.TelemetryParam.NETWORK_TYPE, networkType);
        return this;
    }
}
