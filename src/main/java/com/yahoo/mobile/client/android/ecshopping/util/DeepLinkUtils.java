/*
 * Sorts deep-link Uris by scheme and host, and rewrites link strings. The predicates check for the
 * app's custom scheme, a fixed set of shop web hosts, a redirect host, and the allowed schemes.
 * They return false for a null Uri or a blank part. The string helpers cut a prefix before an
 * embedded "*http", remove a ";_ylt=" segment, and turn the custom scheme into https.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;

public class DeepLinkUtils {

    public static String getTopicNameFromUrl(String url) {
        // After Java escaping, the class excludes backslash, "&" and "?", but not "/". So the
        // capture can run across later path segments. For example, "/topic/summer-sale?x=1" gives
        // "summer-sale", then "summersale". With no match the result is "". The pattern is
        // compiled on every call.
        Pattern pattern = Pattern.compile("/topic/([^\\\\&\\\\?]+)");
        Matcher matcher = pattern.matcher(url);
        String finalValue = "";
        if (matcher.find()) {
            finalValue = matcher.group(1);
        }

        return finalValue.replaceAll("-", "");
    }

    /**
     * The host must be one of the shop hosts, matched exactly. The path is compared ignoring case.
     */
    public static boolean isActivityRegister(Uri uri) {
        String path = uri.getPath();
        return isShoppingHost(uri)
                && !TextUtils.isEmpty(path)
                && (path.equalsIgnoreCase("/activity/actregister.aspx") || path.equalsIgnoreCase("/activity/actregister_m.aspx"));
    }

    /**
     * True only for custom-scheme links whose host is "brands", ignoring case.
     */
    public static boolean isAppFlagship(Uri uri) {
        if (!isShoppingScheme(uri)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return "brands".equalsIgnoreCase(host);
    }

    /**
     * Works the same way as isAppFlagship, but for the "appact" host.
     */
    public static boolean isAppOnlyActivity(Uri uri) {
        if (!isShoppingScheme(uri)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return "appact".equalsIgnoreCase(host);
    }

    /**
     * Unlike the scheme-based host checks, this comparison is case-sensitive.
     */
    public static boolean isRedirectHost(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return "redirect.shop.example".equals(host);
    }

    public static boolean isShoppingHost(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return "m.shop.example".equals(host)
                || "mstage.shop.example".equals(host)

                || "www.shop.example".equals(host)
                || "stage.shop.example".equals(host)

                || "m.pay.shop.example".equals(host)
                || "mstage-pay.shop.example".equals(host)

                || "pay.shop.example".equals(host)
                || "stage-pay.shop.example".equals(host)

                || "m.shop-legacy.example".equals(host)
                || "shop-legacy.example".equals(host);
    }

    /**
     * The scheme must match "yecshopping" exactly, including case.
     */
    public static boolean isShoppingScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        return "yecshopping".equals(scheme);
    }

    /**
     * The Contract annotation tells static analysis that a null Uri gives false.
     */
    @Contract("null -> false")
    public static boolean isValidScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        return "http".equals(scheme)
                || "https".equals(scheme)
                || "yecshopping".equals(scheme);
    }

    @Nullable
    public static String removeReferralLink(String link) {
        if (link == null) {
            return null;
        }

        // Only text before "*http" is dropped, and only when something comes before it. A link
        // that starts with "*http" is returned unchanged.
        int index = link.indexOf("*http");
        if (index > 0) {
            link = link.substring(index + 1, link.length());
        }
        return link;
    }

    public static String removeYlt(String url) {
        if (url != null && url.contains(";_ylt=")) {
            // The segment runs from ";_ylt=" up to the next "?", or to the end if there is none.
            // For example, "/a;_ylt=abc?q=1" becomes "/a?q=1", and "/a;_ylt=abc" becomes "/a".
            // Only the first occurrence is removed.
            int startIndex = url.indexOf(";_ylt=");
            int endIndex = url.indexOf("?", startIndex);
            if (endIndex < 0) {
                url = url.substring(0, startIndex);
            } else {
                url = url.substring(0, startIndex) + url.substring(endIndex, url.length());
            }
        }
        return url;
    }

    @Nullable
    public static String replaceShoppingScheme(String link) {
        if (link == null) {
            return null;
        }

        // Replaces the first occurrence anywhere in the string, which is the scheme only when the
        // link begins with it.
        return link.replaceFirst("yecshopping", "https");
    }
}
