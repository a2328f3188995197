/*
 * Static helpers for null-or-empty string checks, SHA-1 hex digests, schedule range checks,
 * reading one field from an ampersand-separated cookie string, and building a semicolon-joined
 * cookie header from a CookieStore. Only generateCookieHeader uses the private join helper.
 */
package com.yahoo.android.yconfig.internal.utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Utils {
    /**
     * Lowercase hex characters indexed by a 4-bit value from 0 to 15.
     */
    static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    /**
     * Puts the delimiter only between elements, checked by comparing the running count to the
     * size, so there is no trailing delimiter and an empty collection yields "". For example, [a,
     * b] with ';' gives "a;b".
     */
    private static String join(Collection<?> s, char delimiter) {
        StringBuilder builder = new StringBuilder("");
        int i = 0, len = s.size();
        for (Object obj : s) {
            builder.append(obj.toString());
            if (++i < len) builder.append(delimiter);
        }
        return builder.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Returns 40 lowercase hex characters, two per digest byte. Null or empty input, and any
     * exception, both yield "".
     */
    public static String toSHA1(String message) {
        if (isEmpty(message)) return "";

        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");
            md.update(message.getBytes("UTF-8"));
            byte[] sha1hash = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : sha1hash) {
                // Masking with 0xF after the shift removes sign extension. For byte -1, b >> 4 is
                // -1 and -1 & 0xF is 15, giving 'f', where an unmasked value would be a negative
                // index.
                builder.append(hexDigits[(b >> 4) & 0xF]);
                builder.append(hexDigits[b & 0xF]);
            }
            return builder.toString();

        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isScheduleValid(long start, long end) {
        // a valid schedule needs positive start and end times, with end after start
        return start > 0 && end > 0 && end > start;
    }

    public static boolean isTimeValid(long timestamp, long start, long end) {
        return start >= timestamp && start >= 0 && start >= end;
    }

    /**
     * Splits on '&' and returns the text after "l=" or "L=" in the last matching item, or "" if
     * none matches. For example, "a=1&l=xyz" gives "xyz".
     */
    public static String getYUID(String cookies) {
        if (isEmpty(cookies)) return "";
        String[] list = cookies.split("&");
        String guid = "";
        for (String item : list) {
            if (item.startsWith("l=") || item.startsWith("L=")) {
                if (item.length() >= 2) guid = item.substring(2);
            }
        }
        return guid;
    }

    public static String generateCookieHeader(CookieStore cookieStore) {
        if (cookieStore == null) return "";
        List<HttpCookie> list = cookieStore.getCookies();
        // A HashSet drops duplicate name=value pairs, so the joined order is the set's iteration
        // order and not the store's.
        Set<String> tmpSet = new HashSet<>();
        for (HttpCookie cookie : list) {
            tmpSet.add(cookie.getName() + "=" + cookie.getValue());
        }
        return join(tmpSet, ';');
    }
}
