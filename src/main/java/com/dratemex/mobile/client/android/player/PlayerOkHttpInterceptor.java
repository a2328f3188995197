/*
 * Supplies one shared OkHttp interceptor that retries unsuccessful responses. A 4xx response is
 * returned at once. Any other unsuccessful response is closed and the request is sent again, up to
 * five retries, so there are at most six attempts. For 307 and 308 responses that carry a Location
 * header, the retry goes to that URL.
 */
package com.dratemex.mobile.client.android.player;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PlayerOkHttpInterceptor {

    private static PlayerOkHttpInterceptor INSTANCE = new PlayerOkHttpInterceptor();
    private Interceptor interceptor;

    private PlayerOkHttpInterceptor(){
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                int retryAttempts=0;
                // For example, 503, 503 and then 200 returns the 200 after two retries. Six
                // failures in a row, say six 500s, return the last 500.
                while (!response.isSuccessful() && retryAttempts < 5) {
                    if(isClientError(response.code())){
                        return response;
                    }
                    retryAttempts++;
                    if (isRedirect(response.code())) {
                        String location = response.header("Location");
                        // Without a non-empty Location header, the retry repeats the same request.
                        if (!TextUtils.isEmpty(location)) {
                            request = request.newBuilder()
                                    .url(location)
                                    .build();
                        }
                    }
                    // The failed response is closed before the next proceed so that its body is
                    // released.
                    response.close();
                    response = chain.proceed(request);
                }
                return response;
            }
        };
    }

    public static PlayerOkHttpInterceptor getInstance(){
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    private boolean isClientError(int errorCode){
        if(errorCode>=400 && errorCode<500){
            return true;
        }
        return false;

    }

    private boolean isRedirect(int errorCode){
        return errorCode == 307 || errorCode == 308;
    }
}
