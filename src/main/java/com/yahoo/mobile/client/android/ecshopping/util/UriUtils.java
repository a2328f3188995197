/*
 * URL helpers for the web views: reading query parameters without failing on opaque URIs, checking
 * and preparing the "mdysd" cookie for account pages, and screening strings that java.net.URI
 * cannot parse. needInjectMdysdCookie decides whether a page needs the cookie, and hasMdysdCookie
 * checks whether the WebView cookie store already holds it. handleInjectMdysdCookieUrl wraps the
 * target URL in the injection URL.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.URI;
import java.net.URISyntaxException;

public class UriUtils {
    private static final String TAG = UriUtils.class.getSimpleName();

    @Nullable
    public static String getHppSafely(@Nullable String uriString) {
        if (uriString == null || uriString.isEmpty()) {
            return null;
        }

        Uri uri = Uri.parse(uriString);

        return UriUtils.getQueryParameterSafely(uri, "hpp");
    }

    @Nullable
    public static String getQueryParameterSafely(@NonNull Uri uri, @NonNull String key) {
        // Android's Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs
        // such as "mailto:a@b", so these are logged and reported as null.
        if (uri.isOpaque()) {
            Log.e(TAG, "The uri is opaque: " + uri.toString());
            return null;
        }

        return uri.getQueryParameter(key);
    }

    public static boolean hasMdysdCookie(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Reads the cookies for this URL from the WebView cookie store.
        final String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        return hasCookie(cookie, "mdysd");
    }

    // cookie format: name1=value1;name2=value2
    public static boolean hasCookie(@NonNull String cookies, @NonNull String name) {
        String[] pairs = cookies.split(";");
        for (String pair : pairs) {
            String[] cookie = pair.split("=");
            // Only the name part is checked, by substring, so a leading space after ";" still
            // matches.
            if (cookie[0].contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the url needs the mdysd cookie injected before loading.
     */
    public static boolean needInjectMdysdCookie(@Nullable String url) {
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Account pages on either the mobile or the PC base need the cookie, as do pages that
        // DeepLinkUtils.isActivityRegister accepts.
        return url.startsWith(WebConstants.URL_SHOPPING_BASE + "myaccount/")
                || url.startsWith(WebConstants.URL_SHOPPING_BASE_PC + "myaccount/")
                || DeepLinkUtils.isActivityRegister(uri);
    }

    public static String handleInjectMdysdCookieUrl(@Nullable String url) {
        if (url == null) {
            return null;
        }
        // The cookie can't be injected on the PC domain, so switch to the mobile domain
        if (url.contains("buy.shop.example")) {
            url = url.replace("buy.shop.example", "tw.buy.shop.example");
        }
        // The whole target URL is percent-encoded, so it stays one value inside the injection URL.
        return String.format(WebConstants.URL_FORMAT_INJECT_MDYSD, Uri.encode(url));
    }

    public static boolean isValidImage(String url) {
        // Requires a URL that java.net.URI accepts and that starts with "http", which also covers
        // "https".
        return !TextUtils.isEmpty(checkUrl(url))
                && url.startsWith("http");
    }

    @NonNull
    public static String checkUrl(@Nullable String url) {
        return checkUrl(url, TAG);
    }

    /**
     * Check whether this url contains malicious char, such as space...
     */
    @NonNull
    public static String checkUrl(@Nullable String url, @Nullable String tag) {
        if (url == null) {
            return "";
        }
        try {
            final URI uri = new URI(url);
            return uri.toString();
        } catch (URISyntaxException e) {
            Log.w(tag, "Got malicious url = " + url);
            return "";
        }
    }
}
