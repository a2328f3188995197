package com.yahoo.data.bcookieprovider;

import com.quatador.mobile.privacy.PrivacyClient;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;

/** Keeps the device's B, AO, A and privacy cookies and the identifiers behind them, and tells observers of changes. */
public interface BCookieProvider extends PrivacyClient {

    /** Told when an asynchronous call is done; error 0 means success. */
    interface CompletionCallback {
        void onCompleted(int error, BCookieProvider provider);
    }

    /** Told of the cookie data whenever it changes. */
    interface OnCookieChangeObserver {
        void onCookieChanged(BCookieProvider provider, CookieData cookieData);
    }

    void refresh(CompletionCallback callback);

    /** Refreshes and waits for it; not on the main thread. */
    void refresh();

    CookieData getCookieData();

    CookieData getCachedCookieData();

    void addCookieChangeObserver(OnCookieChangeObserver observer);

    void removeCookieChangeObserver(OnCookieChangeObserver observer);

    void setCookie(HttpCookie cookie, CompletionCallback callback);

    void setCookies(HttpCookie bCookie, HttpCookie aoCookie, CompletionCallback callback);

    void setCookies(CookieStore cookieStore, CompletionCallback completion);

    void setCookies(List<HttpCookie> cookies, CompletionCallback completion);

    void removeGuid(CompletionCallback callback);

    void setGuidWitheSid(String guid, String eSid, CompletionCallback callback);

    void setGuidWithElsid(String guid, String elsid, CompletionCallback callback);

    void addDomain(String domain);

    void removeDomain(String domain);

    boolean isGDPRCompliant();

    String getGDPRComplianceHeaderName();

    String getGDPRComplianceHeaderValue();
}
