/*
 * Public fluent wrapper over the helper TelemetryParamMap. Each map operation is passed straight
 * to the wrapped instance, and each named setter stores its argument under the matching
 * Config.TelemetryParam key and returns this so calls can be chained. The constructor is
 * package-private, so code outside the package starts from withDefaults and then overrides single
 * fields.
 */
package com.quatador.mobile.analytics;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class TelemetryParamMap extends TypeSafeMap {

    /**
     * Every stored value lives here; the wrapper keeps no state of its own.
     */
    com.quatador.mobile.analytics.helper.TelemetryParamMap mDelegate;

    TelemetryParamMap(com.quatador.mobile.analytics.helper.TelemetryParamMap delegate) {
        mDelegate = delegate;
    }

    @NonNull
    public static TelemetryParamMap withDefaults() {

        // Starts from the helper's own defaults, then sets each numeric field to 0, sets sampling
        // to not ignored, and sets network type, request id, server ip and session id to
        // "unknown", so every key listed here is present before callers override it.
        return new TelemetryParamMap(com.quatador.mobile.analytics.helper.TelemetryParamMap
                .withDefaults()
                .ignoreSampling(false)
                .bytesReceived(0)
                .bytesSent(0)
                .connectTime(0)
                .dnsResolutionTime(0)
                .firstByteTime(0)
                .numberOfRetries(0)
                .sslTime(0)
                .startTime(0)
                .uploadTime(0)
                .networkType("unknown")
                .requestId("unknown")
                .serverip("unknown")
                .sessionId("unknown")
        );
    }

    @NonNull
    public TelemetryParamMap bytesReceived(@IntRange(from = 0) long bytesReceived) {
        // Stored as a long under BYTES_RECEIVED; the range annotation only informs lint, and no
        // check is made here.
        mDelegate.put(Config.TelemetryParam.BYTES_RECEIVED, bytesReceived);
        return this;
    }

    @NonNull
    public TelemetryParamMap bytesSent(@IntRange(from = 0) long bytesSent) {
        mDelegate.put(Config.TelemetryParam.BYTES_SENT, bytesSent);
        return this;
    }

    @Override
    public void clear() {
        mDelegate.clear();
    }

    @NonNull
    public TelemetryParamMap connectTime(@IntRange(from = 0) long connectTime) {
        mDelegate.put(Config.TelemetryParam.CONNECT, connectTime);
        return this;
    }

    @Override
    public <T> boolean contains(Key<T> key) {
        return mDelegate.contains(key);
    }

    @NonNull
    public TelemetryParamMap customParams(Map<String, String> customParams) {
        mDelegate.put(Config.TelemetryParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public TelemetryParamMap dnsResolutionTime(@IntRange(from = 0) long dnsResolutionTime) {
        mDelegate.put(Config.TelemetryParam.DNS_RESOLUTION, dnsResolutionTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap firstByteTime(@IntRange(from = 0) long firstByteTime) {
        mDelegate.put(Config.TelemetryParam.FIRST_BYTE, firstByteTime);
        return this;
    }

    @Override
    public <T> T get(Key<T> key) {
        return mDelegate.get(key);
    }

    @NonNull
    public TelemetryParamMap ignoreSampling(boolean ignoreSampling) {
        mDelegate.put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling);
        return this;
    }

    @NonNull
    public TelemetryParamMap isAppForeground(boolean isAppForeground) {
        // The foreground flag is stored as a boolean under the APP_STATE key.
        mDelegate.put(Config.TelemetryParam.APP_STATE, isAppForeground);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    @NonNull
    public TelemetryParamMap networkType(@NonNull String networkType) {
        mDelegate.put(Config.TelemetryParam.NETWORK_TYPE, networkType);
        return this;
    }

    @NonNull
    public TelemetryParamMap numberOfRetries(@IntRange(from = 0, to = 10) int numberOfRetries) {
        // Retries are stored as an int, unlike the long timing and byte fields.
        mDelegate.put(Config.TelemetryParam.NUMBER_OF_RETRIES, numberOfRetries);
        return this;
    }

    /**
     * General entry point for keys that have no named setter; the Key type ties the value type to
     * the key at compile time.
     */
    @Override
    public <T> T put(Key<T> key, T value) {
        return mDelegate.put(key, value);
    }

    /**
     * Accepts null, which is passed to the delegate in place of the "unknown" default.
     */
    @NonNull
    public TelemetryParamMap requestId(@Nullable String requestId) {
        mDelegate.put(Config.TelemetryParam.REQUEST_ID, requestId);
        return this;
    }

    @NonNull
    public TelemetryParamMap serverip(@Nullable String serverip) {
        mDelegate.put(Config.TelemetryParam.SERVER_IP, serverip);
        return this;
    }

    @NonNull
    public TelemetryParamMap sessionId(@Nullable String sessionId) {
        mDelegate.put(Config.TelemetryParam.SESSION_ID, sessionId);
        return this;
    }

    @Override
    public int size() {
        return mDelegate.size();
    }

    @NonNull
    public TelemetryParamMap sslTime(@IntRange(from = 0) long sslTime) {
        mDelegate.put(Config.TelemetryParam.SSL_TIME, sslTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap startTime(@IntRange(from = 0) long startTime) {
        mDelegate.put(Config.TelemetryParam.START_TIME_IN_MILLIS, startTime);
        return this;
    }

    @NonNull
    public TelemetryParamMap uploadTime(@IntRange(from = 0) long uploadTime) {
        mDelegate.put(Config.TelemetryParam.UPLOAD, uploadTime);
        return this;
    }
}
