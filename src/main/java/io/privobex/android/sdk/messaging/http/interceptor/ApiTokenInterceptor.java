/*
 * Watches each response that passes through the client for a refreshed api token and hands it to a
 * listener. Only responses from the configured host count, so an "api-token" header from another
 * server is ignored.
 */
package io.privobex.android.sdk.messaging.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Reports the api token that the chat server hands back in a response's "api-token" header. */
public class ApiTokenInterceptor implements Interceptor {
    public interface ApiTokenListener {
        void onApiTokenChanged(String apiToken);
    }

    private final String host;
    private final ApiTokenListener listener;

    public ApiTokenInterceptor(String host, ApiTokenListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String apiToken = response.header("api-token");
        // Matches against the final request's host, which can differ from the first one after a
        // redirect; an absent or empty header is ignored.
        if (!TextUtils.isEmpty(apiToken) && response.request().url().host().equals(host)) {
            listener.onApiTokenChanged(apiToken);
        }
        return response;
    }
}
