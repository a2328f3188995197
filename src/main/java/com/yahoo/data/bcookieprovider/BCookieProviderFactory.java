package com.yahoo.data.bcookieprovider;

import android.content.Context;
import android.net.Uri;

import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.Properties;

/** The app's one cookie provider. */
public class BCookieProviderFactory {
    private static BCookieProvider sDefault;

    public static synchronized BCookieProvider getDefault(Context context) {
        if (sDefault == null) sDefault = new BCookieProviderImpl(context.getApplicationContext());
        return sDefault;
    }

    /** The app's provider, made with the given settings when it is not made yet. */
    public static synchronized BCookieProvider getConfiguredDefault(Context context, Properties config) {
        if (sDefault == null) sDefault = new BCookieProviderImpl(context.getApplicationContext(), config);
        return sDefault;
    }

    /** The Cookie header for a request to the URI: the store's cookies that match its host, "name=value" joined by "; ". */
    public static String generateCookieHeader(CookieStore store, Uri uri) {
        StringBuilder header = new StringBuilder();
        if (store == null) return "";
        String host = uri == null ? null : uri.getHost();
        for (HttpCookie cookie : store.getCookies()) {
            if (host != null && cookie.getDomain() != null && !HttpCookie.domainMatches(cookie.getDomain(), host)) continue;
            if (header.length() > 0) header.append("; ");
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}
