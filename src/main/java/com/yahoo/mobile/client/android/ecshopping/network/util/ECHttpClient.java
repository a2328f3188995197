/*
 * Lazily builds one shared OkHttpClient for API calls, with 10-second read, write and connect
 * timeouts and a fixed interceptor chain. Application interceptors run in the order added: a
 * network-availability check, body logging in debug builds, then a 503 handler that may open a
 * maintenance page. Network interceptors add a custom User-Agent and, in debug builds, a Flipper
 * inspector. getInstanceWithNetworkInterceptor derives variants from the shared client without
 * changing it. ShoppingAuthInterceptor is a separate, stateful interceptor that carries an mdysd
 * cookie from one response into later requests.
 */
package com.yahoo.mobile.client.android.ecshopping.network.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECHttpError;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider;
import com.yahoo.mobile.client.share.apps.ApplicationCore;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Shared OkHttpClient instance for API calls.
 */
public class ECHttpClient {

    /**
     * Volatile so the double-checked locking in getInstance publishes only a fully built client.
     */
    private static volatile OkHttpClient sHttpClient;

    public static OkHttpClient getInstance() {
        if (sHttpClient == null) {
            synchronized (ECHttpClient.class) {
                if (sHttpClient == null) {
                    final OkHttpClient.Builder builder;
                    builder = new OkHttpClient().newBuilder()
                        .readTimeout(10000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                        .connectTimeout(10000L, TimeUnit.MILLISECONDS);

                    // Added first, so it is the outermost application interceptor and can fail a
                    // call before any other interceptor or the network runs.
                    builder.addInterceptor(new ConnectVerifierInterceptor());
                    // Registered as a network interceptor, so it rewrites the request actually
                    // sent on the wire, including each redirect or retry.
                    builder.addNetworkInterceptor(new DefaultHeadersInterceptor());
                    if (ECShoppingApplication.isDebug()) {
                        // Only installed in debug builds. There it accepts every hostname, and the
                        // inner check defers to the platform default verifier if isDebug later
                        // reports false.
                        builder.hostnameVerifier((hostname, session) -> {
                                if (ECShoppingApplication.isDebug()) {
                                    return true;
                                } else {
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                        });
                        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
                    }
                    if (ECShoppingApplication.isDebug()) {
                        FlipperProvider provider = FlipperProvider.INSTANCE;
                        okhttp3.Interceptor interceptor = provider.createNetworkInterceptor();
                        if (interceptor != null) {
                            builder.addNetworkInterceptor(interceptor);
                        }
                    }
                    // Added last among the application interceptors, so it is the innermost one
                    // and inspects the response before the logging and connectivity interceptors
                    // return it.
                    builder.addInterceptor(new HttpErrorInterceptor());

                    sHttpClient = builder.build();
                }
            }
        }
        return sHttpClient;
    }

    /**
     * Returns a new client with one extra network interceptor. OkHttp's newBuilder shares the base
     * client's connection pool and dispatcher, and the shared singleton itself is left unchanged.
     * The null check makes sure the singleton exists before deriving from it.
     */
    public static OkHttpClient getInstanceWithNetworkInterceptor(final Interceptor interceptor) {
        if (sHttpClient == null) {
            getInstance();
        }
        return sHttpClient.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    private static class ConnectVerifierInterceptor implements Interceptor {

        @Override
        public Response intercept(final Chain chain) throws IOException {
            // Only release or dogfood builds fail fast with an IOException when offline; other
            // builds let the request proceed and fail, if at all, in the network layer.
            if (ECShoppingApplication.isReleaseOrDogfood() && !NetworkUtils.isNetworkAvailable()) {
                throw new IOException("No Network available!");
            }
            return chain.proceed(chain.request());
        }
    }

    private static class DefaultHeadersInterceptor implements Interceptor {

        @Override
        public Response intercept(@NonNull final Chain chain) throws IOException {
            Request request = chain.request();
            Headers allHeaders = request.headers();

            Context appContext = ECShoppingApplication.getContext();
            // The default user agent is recomputed for every request from the application context.
            final ApplicationCore.UserAgentContainer agentContainer = new ApplicationCore.UserAgentContainer(appContext);
            String defaultUserAgent = agentContainer.getUserAgent(appContext);

            // set replaces any User-Agent already on the request rather than adding a second one.
            Headers customHeaders = allHeaders.newBuilder()
                    .set("User-Agent", NetworkUtils.getCustomUserAgent(defaultUserAgent))
                    .build();
            Request newRequest = request.newBuilder().headers(customHeaders).build();
            return chain.proceed(newRequest);
        }
    }

    private static class HttpErrorInterceptor implements Interceptor {

        @Override
        public Response intercept(@NonNull final Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response.code() == 503) {
                // peekBody copies the body without consuming it, so callers downstream can still
                // read the response; Long.MAX_VALUE puts no limit on how much is copied.
                String resBodyString = response.peekBody(Long.MAX_VALUE).string();
                JsonElement je = GsonDataModel.toJsonObject(resBodyString);
                // A body that does not parse leaves the response untouched, and the response is
                // returned as is whether or not the maintenance page is shown.
                if (je != null) {
                    ECHttpError httpError = GsonDataModel.parse(je.toString(), ECHttpError.class);
                    if (httpError != null) {
                        httpError.showMaintenanceSchedulePage();
                    }
                }
            }
            return response;
        }
    }

    /**
     * Custom interceptor to handle mdysd cookie
     */
    public static class ShoppingAuthInterceptor implements Interceptor {

        /**
         * Empty until a response carries an mdysd Set-Cookie. It is held per interceptor instance,
         * so each instance tracks its own cookie.
         */
        String mdysdCookie;

        @Override
        public Response intercept(Chain chain) throws IOException {
            // check for and append to cookie header
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (!TextUtils.isEmpty(mdysdCookie)) {
                String oldCookies = request.header("Cookie");
                // Appends to any existing Cookie header with a "; " separator, e.g. "a=1" plus
                // "mdysd=x" gives "a=1; mdysd=x".
                String newCookies = TextUtils.isEmpty(oldCookies) ? mdysdCookie : oldCookies + "; " + mdysdCookie;
                builder.header("Cookie", newCookies);
            }
            // Save cookie header. We expect the cookie to have
            // an mdysd key.
            Response response = chain.proceed(builder.build());
            // Captured only once: after a value is stored, later Set-Cookie headers are not read,
            // even if they carry a new mdysd value.
            if (mdysdCookie == null) {
                List<String> setCookieHeaders = response.headers("Set-Cookie");
                if (setCookieHeaders.size() > 0) {
                    // If for some reason there is another cookie with same key,
                    // we want the last one, so search in reverse.
                    for (int i = setCookieHeaders.size() - 1; i >= 0; i--) {
                        String header = setCookieHeaders.get(i);
                        if (header.startsWith("mdysd=")) {
                            int end = header.indexOf(';');
                            // Keeps only the name=value part, e.g. "mdysd=abc; Path=/" becomes
                            // "mdysd=abc"; a header with no ';' is kept whole.
                            mdysdCookie = end >= 0 ? header.substring(0, end).trim() : header;
                            break;
                        }
                    }
                }
            }
            return response;
        }
    }
}
