/*
 * Gives every client 30-second connect, read and write timeouts. create adds the interceptors in
 * list order, and OkHttp runs application interceptors in the order they were added.
 */
package com.yahoo.mobile.client.share.yokhttp;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** The app's OkHttp clients: the same timeouts everywhere, with the given interceptors. */
public class YOkHttp {
    private static final long TIMEOUT_SECONDS = 30;

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public static OkHttpClient create(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = newBuilder();
        // A null list throws here, while an empty one gives a client with no added interceptors.
        for (Interceptor interceptor : interceptors) builder.addInterceptor(interceptor);
        return builder.build();
    }
}
