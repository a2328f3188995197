/*
 * Shared networking helpers: initOkHttpClient rebuilds the shared HTTP client from its current
 * settings, adds a common-header interceptor and allows HTTP/1.1 only, then installs the result
 * back. configGlide registers the stream loader that serves the URL keys getGlideUrl creates.
 * HandlerThreadExecutor adapts a Handler to Executor, and toException maps failed responses to
 * media exceptions.
 */
package io.privobex.android.sdk.base.internal;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ikala.android.httptask.iKalaHttpUtils;
import com.ikala.android.httptask.interceptor.CommonHeaderInterceptor;

import io.privobex.android.sdk.base.internal.glide.HttpUrlKey;
import io.privobex.android.sdk.base.internal.glide.HttpUrlLoaders;
import io.privobex.android.sdk.media.MediaException$InternalException;
import io.privobex.android.sdk.media.MediaException$NotFoundException;
import io.privobex.android.sdk.media.MediaException$PermissionDeniedException;
import io.privobex.android.sdk.media.MediaException$ServerException;
import io.privobex.android.sdk.media.MediaException$TooManyRequestException;
import io.privobex.android.sdk.media.MediaException$UnauthorizedException;
import io.privobex.android.sdk.media.MediaException$UnavailableException;
import io.privobex.android.sdk.media.MediaException$UnprocessableEntityException;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import retrofit2.Response;

public class Utils {
    /**
     * Returns the builder unchanged if a header interceptor is already present, so repeated
     * initOkHttpClient calls do not stack interceptors; the user agent comes from the http.agent
     * system property.
     */
    private static OkHttpClient.Builder addCommonHeaders(OkHttpClient.Builder builder) {
        List<Interceptor> interceptors = builder.interceptors();
        for (Interceptor interceptor: interceptors) {
            if (interceptor instanceof CommonHeaderInterceptor) {
                return builder;
            }
        }
        return builder.addInterceptor(
                new CommonHeaderInterceptor.Builder()
                        .setHeader("X-SDK-Version", "Android v0.20.1")
                        .setUserAgent(System.getProperty("http.agent"))
                        .build()
        );
    }

    /**
     * A single-entry protocol list keeps the client from negotiating HTTP/2.
     */
    private static OkHttpClient.Builder forceHttp1(OkHttpClient.Builder builder) {
        return builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
    }

    /**
     * replace drops any loaders already registered for HttpUrlKey to InputStream and uses this
     * factory alone.
     */
    public static void configGlide(Context context) {
        Glide.get(context).getRegistry().replace(HttpUrlKey.class, InputStream.class,
                new HttpUrlLoaders.StreamFactory());
    }

    /**
     * Returned as Object so it can be used as an image-loader model.
     */
    public static Object getGlideUrl(String url) {
        return new HttpUrlKey(url);
    }

    /**
     * Each command is posted to the Handler, so it runs later on that Handler's looper thread,
     * never inline on the caller's thread.
     */
    public static class HandlerThreadExecutor implements Executor {
        private final Handler handler;

        public HandlerThreadExecutor(@NonNull Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

    public static void initOkHttpClient() {
        iKalaHttpUtils.initOkHttpClient(
                forceHttp1(
                    addCommonHeaders(iKalaHttpUtils.getOkHttpClient().newBuilder())
                )
        );
    }

    /** The media exception for a failed response's status code. */
    public static Exception toException(Response<?> response) {
        // Dedicated codes are checked first, so 503 gives UnavailableException; other codes split
        // at 500, e.g. 502 gives ServerException(502) and 400 gives InternalException(400).
        int code = response.code();
        switch (code) {
            case 401:
                return new MediaException$UnauthorizedException();
            case 403:
                return new MediaException$PermissionDeniedException();
            case 404:
                return new MediaException$NotFoundException();
            case 422:
                return new MediaException$UnprocessableEntityException();
            case 429:
                return new MediaException$TooManyRequestException();
            case 503:
                return new MediaException$UnavailableException();
            default:
                return code >= 500 ? new MediaException$ServerException(code) : new MediaException$InternalException(code);
        }
    }
}
