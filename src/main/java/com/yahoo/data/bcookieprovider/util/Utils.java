package com.yahoo.data.bcookieprovider.util;

import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class Utils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** An id that is not set: 0. */
    public static boolean isEmpty(int value) {
        return value == 0;
    }

    /** A cookie without a domain, for the given seconds. */
    public static HttpCookie generateHTTPCookieObject(String name, String value, long maxAgeSeconds) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setMaxAge(maxAgeSeconds);
        cookie.setVersion(0);
        return cookie;
    }

    public static HttpCookie generateHTTPCookieObject(String name, String value, String domain, long maxAgeSeconds) {
        HttpCookie cookie = generateHTTPCookieObject(name, value, maxAgeSeconds);
        cookie.setDomain(domain);
        return cookie;
    }

    /** Same name, value and domain. */
    public static boolean isCookieSame(HttpCookie a, HttpCookie b) {
        if (a == null || b == null) return a == b;
        return Objects.equals(a.getName(), b.getName()) && Objects.equals(a.getValue(), b.getValue())
                && Objects.equals(a.getDomain(), b.getDomain());
    }

    /** A cookie that has not expired and has no domain or a dot-led one. */
    public static boolean checkCookieDomainAndExpiry(HttpCookie cookie) {
        if (cookie.hasExpired()) return false;
        String domain = cookie.getDomain();
        return domain == null || domain.startsWith(".");
    }

    /** The SHA-1 of the text, in lower-case hex; "" when it can't be made. */
    public static String toSHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
