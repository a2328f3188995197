/*
 * Collects network request telemetry in the inherited TypeSafeMap through chained setters that
 * each put one value under a Config.TelemetryParam key and return the same instance. withDefaults
 * is the only way to get an instance, since the constructor is private. It fills every timing,
 * byte and retry key with zero and every string key with "unknown", so a caller only sets what it
 * measured. The @IntRange and @NonNull marks are annotations checked by lint, not by these
 * methods, so out-of-range or null values are stored as given.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.Map;

/**
 * TelemetryParamMap can be used to set standard telemetry params on Mobile Analytics.
 */
@Deprecated
public final class TelemetryParamMap extends TypeSafeMap {

    private TelemetryParamMap() {
    }

    /**
     * Provide default values for all params.
     */
    @NonNull
    public static TelemetryParamMap withDefaults() {
        // Of the sixteen setters, only customParams and isAppForeground are not called here, so
        // those two keys stay absent unless set explicitly.
        return new TelemetryParamMap()
                .ignoreSampling(false)
                .bytesReceived(0L)
                .bytesSent(0L)
                .connectTime(0L)
                .dnsResolutionTime(0L)
                .firstByteTime(0L)
                .numberOfRetries(0)
                .sslTime(0L)
                .startTime(0L)
                .uploadTime(0L)
                .networkType("unknown")
                .requestId("unknown")
                .serverip("unknown")
                .sessionId("unknown");
    }

    @NonNull
    public TelemetryParamMap bytesReceived(@IntRange(from = 0) long bytes) {
        put(Config.TelemetryParam.BYTES_RECEIVED, bytes);
        return this;
    }

    @NonNull
    public TelemetryParamMap bytesSent(@IntRange(from = 0) long bytes) {
        put(Config.TelemetryParam.BYTES_SENT, bytes);
        return this;
    }

    @NonNull
    public TelemetryParamMap connectTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.CONNECT, time);
        return this;
    }

    @NonNull
    public TelemetryParamMap customParams(Map<String, String> params) {
        put(Config.TelemetryParam.CUSTOM_PARAMS, params);
        return this;
    }

    @NonNull
    public TelemetryParamMap dnsResolutionTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.DNS_RESOLUTION, time);
        return this;
    }

    @NonNull
    public TelemetryParamMap firstByteTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.FIRST_BYTE, time);
        return this;
    }

    @NonNull
    public TelemetryParamMap ignoreSampling(boolean param) {
        put(Config.TelemetryParam.IGNORE_SAMPLING, param);
        return this;
    }

    /**
     * Stores the flag as given under the APP_STATE key, which withDefaults leaves unset.
     */
    @NonNull
    public TelemetryParamMap isAppForeground(boolean param) {
        put(Config.TelemetryParam.APP_STATE, param);
        return this;
    }

    @NonNull
    public TelemetryParamMap networkType(@NonNull String param) {
        put(Config.TelemetryParam.NETWORK_TYPE, param);
        return this;
    }

    /**
     * The 0 to 10 range is only a lint hint; a value such as 12 is passed to put unchanged.
     */
    @NonNull
    public TelemetryParamMap numberOfRetries(@IntRange(from = 0, to = 10) int param) {
        put(Config.TelemetryParam.NUMBER_OF_RETRIES, param);
        return this;
    }

    /**
     * This setter and the two below accept null and pass it to put unchanged, so what a null does
     * to the "unknown" default depends on TypeSafeMap.
     */
    @NonNull
    public TelemetryParamMap requestId(@Nullable String param) {
        put(Config.TelemetryParam.REQUEST_ID, param);
        return this;
    }

    @NonNull
    public TelemetryParamMap serverip(@Nullable String param) {
        put(Config.TelemetryParam.SERVER_IP, param);
        return this;
    }

    @NonNull
    public TelemetryParamMap sessionId(@Nullable String param) {
        put(Config.TelemetryParam.SESSION_ID, param);
        return this;
    }

    @NonNull
    public TelemetryParamMap sslTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.SSL_TIME, time);
        return this;
    }

    @NonNull
    public TelemetryParamMap startTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.START_TIME_IN_MILLIS, time);
        return this;
    }

    @NonNull
    public TelemetryParamMap uploadTime(@IntRange(from = 0) long time) {
        put(Config.TelemetryParam.UPLOAD, time);
        return this;
    }
}
