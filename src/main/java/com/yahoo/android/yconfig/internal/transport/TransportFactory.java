/*
 * Picks a transport from the URL. A null URL uses the default asset file, and an http or https URL
 * gets an HttpTransport with a new SharedPreferencesCookieJar. Any other string is treated as an
 * asset name.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

import com.yahoo.android.yconfig.internal.transport.cookie.SharedPreferencesCookieJar;

/**
 * {@link Transport} object generator logic.
 */
public class TransportFactory {

    private final Context context;

    public TransportFactory(Context context) {
        this.context = context;
    }

    public Transport createTransport(String url, ParameterProvider parameterProvider) {
        if (url == null) {
            return new LocalAssetsTransport(context);

        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            SharedPreferencesCookieJar cookieJar = new SharedPreferencesCookieJar(context);
            return new HttpTransport(url, cookieJar, parameterProvider, context);

        } else {
            return new LocalAssetsTransport(context, url);
        }
    }
}
