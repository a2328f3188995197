/*
 * Rewrites every outgoing OkHttp request before it is sent. It sets a User-Agent built from the
 * config template and the device build fields, and adds a Cookie header from the config, with GDPR
 * consent appended when present. Stream and hlsfilter paths get an X-Auth-Header and a
 * Geo-Position header, but only once a location has been set. Paths containing /sync/ get an
 * X-Auth-Header whose id comes from the videoId query parameter. The chain is proceeded once, and
 * the response gets a Latency header holding the elapsed milliseconds. The only mutable state is
 * location, written by setLocation and read on each intercept.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.XAuthUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SapiHttpInterceptor implements Interceptor {
    private static final String TAG = SapiHttpInterceptor.class.getSimpleName();
    /**
     * Stays null until setLocation is called; while it is null, stream requests carry neither
     * X-Auth-Header nor Geo-Position.
     */
    private Location location;
    private SapiMediaItemProviderConfig mConfig;

    public SapiHttpInterceptor(SapiMediaItemProviderConfig config) {
        this.mConfig = config;
    }

    /**
     * Takes the last path segment and keeps only the text before its first dot, e.g.
     * ".../streams/abc123.m3u8" gives "abc123". An empty last segment yields "", which the caller
     * rejects with isEmpty.
     */
    private String getUUid(final HttpUrl url) {
        List<String> pathSegments = url.pathSegments();
        if (pathSegments == null || pathSegments.isEmpty()) {
            return null;
        }
        String resourceIdentifier = pathSegments.get(pathSegments.size() - 1);
        if (resourceIdentifier.contains(".")) {
            resourceIdentifier = resourceIdentifier.split("\\.")[0];
        }
        return resourceIdentifier;
    }

    /**
     * Returns null when the URL is null or has no videoId parameter; the caller treats null as
     * "attach nothing".
     */
    private String getUUidW3s(final HttpUrl url) {
        String uuid = null;
        if (url != null) {
            uuid = url.queryParameter("videoId");
        }
        return uuid;
    }

    private String getXauthHeader(final String uuid) {
        return XAuthUtil.getXAuthHeader(uuid);
    }

    /**
     * devType must be non-null, since contains would throw otherwise; any value containing
     * "tablet" counts as not a phone.
     */
    private boolean isSmartPhone(String devType) {
        return !(devType.contains("tablet"));
    }

    /**
     * The location check here ensures that constructGeoPositionValue at the attach step is never
     * handed null.
     */
    private boolean shouldAttachXAuthHeader(final HttpUrl httpUrl) {
        return ((httpUrl.encodedPath().contains("/video/sapi/streams/") ||
                httpUrl.encodedPath().contains("/hlsfilter/")) && location != null);
    }

    private boolean shouldAttachXAuthHeaderW3s(final HttpUrl httpUrl) {
        return httpUrl.encodedPath().contains("/sync/");
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String gdpr_consent = mConfig.getGdprConsent();
        // The config template must have two %s slots: the first receives "release; model; device",
        // the second "Mobile" for phones or an empty string for tablets.
        String newSapiUserAgent = String.format(mConfig.getNewSapiUserAgent(),
                (Build.VERSION.RELEASE + "; " +
                        Build.MODEL + "; " +
                        Build.DEVICE),
                isSmartPhone(mConfig.getDevType()) ? "Mobile" : "");

        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // header() replaces any User-Agent the caller set, while the Cookie lines below use
        // addHeader and so add alongside any existing Cookie header.
        requestBuilder.header("User-Agent", newSapiUserAgent);

        try {
            if (!TextUtils.isEmpty(gdpr_consent)) {
                // The consent is concatenated directly, so the configured cookie header string
                // must already end with whatever prefix the consent value needs.
                requestBuilder.addHeader("Cookie", mConfig.getCookieHeader() + gdpr_consent);
            } else {
                requestBuilder.addHeader("Cookie", mConfig.getCookieHeader());
            }
        } catch (Exception e) {
            // Any exception while building the cookie is logged, and the request still goes out,
            // just without this Cookie header.
            Log.e(TAG, "okhttp error while adding Cookie Header", e);
        }

        String uuid;
        String xauthHeader;
        // Add xauth header only for SAPI calls that request stream
        if (shouldAttachXAuthHeader(original.url())) {
            uuid = getUUid(original.url());
            if (!TextUtils.isEmpty(uuid)) {
                xauthHeader = getXauthHeader(uuid);
                if (!TextUtils.isEmpty(xauthHeader)) {
                    requestBuilder.header("X-Auth-Header", xauthHeader);
                    requestBuilder.header("Geo-Position", XAuthUtil.constructGeoPositionValue(location));
                    Log.d(TAG, "uuid " + uuid + " xAuth attached geo " + XAuthUtil.constructGeoPositionValue(location));
                }
            }
        }

        // Add w3s header only for watch together SAPI calls
        if(shouldAttachXAuthHeaderW3s(original.url())) {
            // A URL can match both checks; in that case header() here replaces the stream
            // X-Auth-Header set above, while Geo-Position stays.
            uuid = getUUidW3s(original.url());
            if(!TextUtils.isEmpty(uuid)) {
                xauthHeader = getXauthHeader(uuid);

                // The signature is computed even when the config flag disallows attaching it; the
                // flag only gates the header.
                if (!TextUtils.isEmpty(xauthHeader) && mConfig.watchTogetherAllowAddingToXauthHeader()) {
                    requestBuilder.header("X-Auth-Header", xauthHeader);
                    Log.d(TAG, "uuid " + uuid + " xAuth w3s attached");
                }
            }
        }

        //chain.proceed() can't be called more than once
        Request request;
        request = requestBuilder.build();
        // elapsedRealtime is monotonic, so the interval measures the wait in proceed (later
        // interceptors plus network up to the response headers) and is unaffected by wall-clock
        // changes.
        long t1 = SystemClock.elapsedRealtime();
        Response response = chain.proceed(request);
        long latency = SystemClock.elapsedRealtime() - t1;

        // Latency is added only to the response seen by callers above this interceptor; it is
        // never sent to the server.
        return response.newBuilder()
                .header("Latency", Long.toString(latency))
                .build();
    }

    /**
     * Set the Location object. It is sent in the Geo-Position header of
     * stream requests that also get an X-Auth-Header.
     *
     * @param location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

}
