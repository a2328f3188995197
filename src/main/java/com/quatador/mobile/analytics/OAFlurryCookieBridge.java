package com.quatador.mobile.analytics;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

/** Hands the B and A cookies to the HTTP cookie store that Flurry's requests go through. */
class OAFlurryCookieBridge {
    private static final OAFlurryCookieBridge INSTANCE = new OAFlurryCookieBridge();
    private String bCookie;
    private String a1Cookie;
    private String a3Cookie;

    static OAFlurryCookieBridge getInstance() {
        return INSTANCE;
    }

    synchronized void setBCookie(String value) {
        bCookie = value;
    }

    synchronized void setACookies(String a1, String a3) {
        a1Cookie = a1;
        a3Cookie = a3;
    }

    /** Puts the cookies set so far into the default cookie handler, installing one when there is none. */
    synchronized void applyCookies(Context context) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            handler = new CookieManager();
            CookieHandler.setDefault(handler);
        }
        add((CookieManager) handler, "B", bCookie);
        add((CookieManager) handler, "A1", a1Cookie);
        add((CookieManager) handler, "A3", a3Cookie);
    }

    private static void add(CookieManager manager, String name, String value) {
        if (value != null) manager.getCookieStore().add(null, new HttpCookie(name, value));
    }
}
