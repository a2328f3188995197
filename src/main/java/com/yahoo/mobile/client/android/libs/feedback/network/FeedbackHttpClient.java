/*
 * Wraps one OkHttpClient, created through YOkHttp with a logging interceptor under
 * INTERCEPTOR_TAG, and offers two ways to run a request. enqueueRequest runs asynchronously and
 * reports to an OkHttp Callback. sendRequest blocks the calling thread and returns the Response or
 * throws IOException. createRequestWithUrl builds a plain GET request, the Request.Builder
 * default, for a URL.
 */
package com.yahoo.mobile.client.android.libs.feedback.network;

import com.yahoo.mobile.client.share.yokhttp.LoggingInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedbackHttpClient {

    private static final String INTERCEPTOR_TAG = "YAPPSTORE_INTERCEPTOR_TAG";

    private OkHttpClient mClient;

    public FeedbackHttpClient() {
        final List<Interceptor> list = new ArrayList<>();
        list.add(LoggingInterceptor.create(INTERCEPTOR_TAG));
        mClient = YOkHttp.create(list);
    }

    public static Request createRequestWithUrl(HttpUrl url) {
        return new Request.Builder()
                .url(url)
                .build();
    }

    /**
     * Rebuilds the request from newBuilder() before calling, which leaves the passed Request
     * untouched. The callback fires on OkHttp's dispatcher thread.
     */
    public void enqueueRequest(final Request request, final Callback callback) {
        final Request.Builder requestBuilder = request.newBuilder();
        mClient.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * Blocks until the response arrives, so it must not run on the main thread. The caller owns
     * the returned Response and has to close it.
     */
    public Response sendRequest(Request request) throws IOException {
        final Request.Builder requestBuilder = request.newBuilder();
        final Response response = mClient.newCall(requestBuilder.build()).execute();
        return response;
    }

}
