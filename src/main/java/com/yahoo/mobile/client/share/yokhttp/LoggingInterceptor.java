/*
 * Builds an OkHttp interceptor that logs one line before the call proceeds and one after it, both
 * through Log.d. Both lines are printed and buffered only when sLogLevel is DEBUG or lower.
 */
package com.yahoo.mobile.client.share.yokhttp;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each call (method, URL, status and time) under the tag at debug level. */
public class LoggingInterceptor {
    public static Interceptor create(final String tag) {
        return chain -> {
            Request request = chain.request();
            long start = System.nanoTime();
            Log.d(tag, "--> " + request.method() + " " + request.url());
            try {
                Response response = chain.proceed(request);
                Log.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                        + (System.nanoTime() - start) / 1000000 + " ms)");
                return response;
            } catch (IOException e) {
                Log.d(tag, "<-- failed " + request.url() + ": " + e);
                // Rethrown after logging, so the caller still sees the failure.
                throw e;
            }
        };
    }
}
