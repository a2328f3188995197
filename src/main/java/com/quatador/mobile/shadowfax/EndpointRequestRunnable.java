/*
 * A template for a single request. Subclasses supply the path, body and event name; run builds the
 * url, posts the body, times the call and logs telemetry. On success it logs "<event>_success" and
 * calls onSuccess; on HttpConnectionException it lets ShadowfaxNetworkHandler choose the event,
 * params and error, then calls onError.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one JSON body to a path of a notification endpoint and tells the callback; failures are
 * mapped and logged as ShadowfaxNetworkHandler does for every request.
 */
abstract class EndpointRequestRunnable implements Runnable {
    final Context mAppContext;
    final Uri mEndpoint;
    final Map<String, String> mHeaders;
    final IRequestCallback mCallback;

    EndpointRequestRunnable(@NonNull Context appContext, @NonNull Uri endpoint, @NonNull Map<String, String> headers,
                            @NonNull IRequestCallback callback) {
        mAppContext = appContext;
        mEndpoint = endpoint;
        mHeaders = headers;
        mCallback = callback;
    }

    abstract String getPath();

    abstract String getBody();

    abstract String getEventName();

    @Override
    public void run() {
        // Empty on success; on failure the handler receives it and returns the params to log.
        final Map<String, String> eventParams = new HashMap<>();
        // appendEncodedPath keeps the path's slashes, so "a/b" is added as two segments rather
        // than escaped as one.
        final String url = mEndpoint.buildUpon().appendEncodedPath(getPath()).toString();
        // elapsedRealtime is monotonic, so the logged duration is not affected by changes to the
        // wall clock.
        final long beginTime = SystemClock.elapsedRealtime();
        try {
            ShadowfaxNetworkAPI.getInstance().executeJSONPost(mAppContext, url, mHeaders, getBody());
            EventLogger.getInstance().logTelemetryEvent(getEventName() + "_success", url,
                    SystemClock.elapsedRealtime() - beginTime, HttpURLConnection.HTTP_OK, eventParams);
            mCallback.onSuccess();
        } catch (HttpConnectionException e) {
            // Passes both a failure and a network-failure event name; the handler picks which one
            // to report from the exception.
            final ErrorLoggingResponse response = ShadowfaxNetworkHandler.handleNetworkError(getEventName() + "_failure",
                    getEventName() + "_network_failure", eventParams, e, mAppContext, mEndpoint);
            EventLogger.getInstance().logTelemetryEvent(response.eventName, url,
                    SystemClock.elapsedRealtime() - beginTime, e.getResponseCode(), response.params);
            // The callback gets the handler's mapped code and message, not the raw HTTP status.
            mCallback.onError(response.requestErrorCode, response.errorMsg);
        }
    }
}
