/*
 * Builds an interceptor that times each call in wall-clock milliseconds. It reports the URL,
 * duration, status code and caller's request type to OathAnalytics under "network_call".
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.content.Context;

import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.helper.TelemetryParamMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Reports each call's URL, duration and status as telemetry ("network_call"), with the caller's request type. */
public class TelemetryLogInterceptor {
    public static Interceptor create(final Context context, final int requestType) {
        return chain -> {
            Request request = chain.request();
            long start = System.currentTimeMillis();
            // If proceed throws, the exception leaves before the report, so only calls that return
            // a response are reported.
            Response response = chain.proceed(request);
            // Clamped to at least 1, so a call that finishes within the same millisecond reports 1
            // rather than 0.
            long millis = Math.max(1, System.currentTimeMillis() - start);
            TelemetryParamMap params = TelemetryParamMap.withDefaults().networkType(String.valueOf(requestType));
            OathAnalytics.logTelemetry("network_call", request.url().toString(), millis, response.code(), params);
            return response;
        };
    }
}
