/* Stand-in for PersistentTrayCookieJar (com.franmontiel.persistentcookiejar with Tray storage), which no registry serves: a cookie jar kept in memory and in the app's shared preferences. */
package com.franmontiel.persistentcookiejar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in a map keyed by scheme, domain, path and name, and mirrors the persistent ones
 * into shared preferences as the URL, a tab and the cookie text, which the constructor parses
 * back. Each load drops expired cookies.
 */
public class PersistentTrayCookieJar implements CookieJar {
    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentTrayCookieJar(Context context) {
        prefs = context.getSharedPreferences("PersistentTrayCookieJar", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] urlAndCookie = String.valueOf(entry.getValue()).split("\t", 2);
            HttpUrl url = urlAndCookie.length == 2 ? HttpUrl.parse(urlAndCookie[0]) : null;
            Cookie cookie = url == null ? null : Cookie.parse(url, urlAndCookie[1]);
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            cookies.put(key(cookie), cookie);
            if (cookie.persistent()) {
                editor.putString(key(cookie), url + "\t" + cookie);
            } else {
                editor.remove(key(cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (entry.getValue().matches(url)) {
                result.add(entry.getValue());
            }
        }
        editor.apply();
        return result;
    }
}
