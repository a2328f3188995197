package com.yahoo.mobile.client.android.libs.planeswalker;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Intent/Link utilities for social networks.
 */
public class PWSocialSharingUtils {
    private static final String HOST_FACEBOOK = "www.facebook.com";
    private static final String HOST_LINE_1 = "line.naver.jp";
    private static final String HOST_LINE_2 = "line.me";

    /**
     * @return the decoded Facebook share url or null if not parsable
     */
    private static String getFacebookShareURL(final String path, final Uri uri) {
        final String result;

        // Paths compare case-insensitively. The dialog endpoint carries the link in "href", and
        // both sharer endpoints carry it in "u".
        if ("/dialog/share".equalsIgnoreCase(path)) {
            result = Uri.decode(uri.getQueryParameter("href"));
        } else if ("/share.php".equalsIgnoreCase(path)) {
            result = Uri.decode(uri.getQueryParameter("u"));
        } else if ("/sharer/sharer.php".equalsIgnoreCase(path)) {
            result = Uri.decode(uri.getQueryParameter("u"));
        } else {
            result = null;
        }

        return result;
    }

    /**
     * @return the decoded Line share url or null if not parsable
     */
    private static String getLineShareURL(final String path, final Uri uri) {
        final String result;

        // A null path yields null. Any path starting with this prefix matches, including longer
        // ones.
        if (path != null && path.startsWith("/R/msg/text")) {
            // The whole query string becomes the result, not a named parameter.
            result = Uri.decode(uri.getQuery());
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Extracts the decoded share url from social network links for certain recognized social networks.
     *
     * @param uri the url
     * @return the decoded share url or null if there's no extraction that can be performed.
     */
    public static String getShareLink(@NonNull final Uri uri) {
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        final String path = uri.getPath();

        // Only http and https links with a host are inspected. Any other scheme, or a null scheme
        // or host, yields null.
        if (hasValidScheme(scheme) && host != null) {
            // Hosts must match exactly and case-sensitively, so "facebook.com" without "www" is
            // not recognized.
            switch (host) {
                case HOST_FACEBOOK:
                    return getFacebookShareURL(path, uri);

                case HOST_LINE_1:
                case HOST_LINE_2:
                    return getLineShareURL(path, uri);

                default:
                    break;
            }
        }

        return null;
    }

    private static boolean hasValidScheme(final String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
