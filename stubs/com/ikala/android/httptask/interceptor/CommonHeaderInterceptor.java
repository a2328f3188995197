/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: adds the SDK's common headers to every request of the shared client. */
package com.ikala.android.httptask.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private CommonHeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        /** A null value (no "http.agent" property) sets no header. */
        public Builder setHeader(String name, String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            return setHeader("User-Agent", userAgent);
        }

        public CommonHeaderInterceptor build() {
            return new CommonHeaderInterceptor(new LinkedHashMap<>(headers));
        }
    }
}
