/*
 * Small static helpers for empty checks, the package name, parameter-key checks and plain cookie
 * objects.
 */
package com.yahoo.uda.yi13n.internal;

import android.content.Context;

import java.net.HttpCookie;
import java.util.regex.Pattern;

public class Utils {
    /** Keys of event parameters: a letter or underscore, then letters, digits or underscores, at most 32 in all. */
    private static final Pattern ULT_KEY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isValidULTKey(String key) {
        // matches() requires the whole key to fit, so "ok key" fails even though "ok" would pass.
        return key != null && ULT_KEY.matcher(key).matches();
    }

    public static HttpCookie generateHTTPCookieObject(String name, String value, String domain, long maxAgeSeconds) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setMaxAge(maxAgeSeconds);
        // Version 0 makes it a classic Netscape-style cookie rather than an RFC 2965 one.
        cookie.setVersion(0);
        return cookie;
    }
}
