/*
 * Declares the instrumentation API the app calls: logging of events, screen views, clicks, direct
 * beacons, lifecycle steps, telemetry and locations, plus batch parameters, cookies, user ids and
 * web view tracking. Asynchronous calls report through CompletionCallback, and cookie changes
 * reach every OnCookieChangeObserver added through addCookieChangeObserver.
 */
package com.yahoo.uda.yi13n;

import android.location.Location;
import android.webkit.WebView;

import java.net.CookieStore;
import java.util.Map;

/** The instrumentation SDK: events, screen views, clicks, telemetry and their batch parameters, sent in batches. */
public interface YI13N {

    enum DevMode { PROD, STAGING }

    enum LifeCycleEventType { APP_START, APP_ACTIVE, APP_INACTIVE, APP_STOP }

    enum TelemetryEventType {
        TelemetryEventTypeImageDownload, TelemetryEventTypeNetworkComm, TelemetryEventTypeParse,
        TelemetryEventTypeTimeable, TelemetryEventTypeViewRender
    }

    /** Told when an asynchronous call is done; 0 means success. */
    interface CompletionCallback {
        void onCompleted(int statusCode);
    }

    /** Told of the SDK's cookies whenever they change. */
    interface OnCookieChangeObserver {
        void onCookieChanged(YI13N sender, YI13NCookieData cookieData);
    }

    void forceRefreshAsync(CompletionCallback callback);

    void flush();

    void logEvent(String eventName, PageParams params);

    /**
     * The overloads add, in turn, an explicit timestamp and then link views to the shortest form.
     */
    void logEvent(long timestamp, String eventName, PageParams params);

    void logEvent(long timestamp, String eventName, PageParams params, LinkViews linkViews);

    void logScreenview(String screenName, PageParams params);

    /**
     * Here the screen name comes before the timestamp, the reverse of logEvent's argument order.
     */
    void logScreenview(String screenName, long timestamp, PageParams params);

    void logScreenview(String screenName, long timestamp, PageParams params, LinkViews linkViews);

    /**
     * Clicks take their timestamp, page parameters and click details together; there is no form
     * without a timestamp.
     */
    void logClick(long timestamp, PageParams params, ClickInfo clickInfo);

    void logDirectEvent(String beaconId, PageParams customParams, int sdkEnum);

    /**
     * Same as the three-argument form, plus a protocol string.
     */
    void logDirectEvent(String beacon, PageParams pageParams, int sdkEnum, String protocol);

    void logLifeCycleEvent(LifeCycleEventType lifeCycleEventType, PageParams params);

    void logTelemetry(TelemetryEventType type, String dataString);

    /**
     * Location extras come either as a plain string map or as PageParams.
     */
    void logLocation(Location location, Map<String, String> extraParams);

    void logLocation(Location location, PageParams params);

    void enableLocationTracking(boolean enableLocationTracking);

    /**
     * Batch parameters accept string or integer values, while getBatchParamValue gives them back
     * as a string.
     */
    void setBatchParam(String key, String value);

    void setBatchParam(String key, Integer value);

    String getBatchParamValue(String key);

    void removeBatchParam(String key);

    void setCookieValue(String name, String value);

    /**
     * The boolean result reports whether the uid was taken.
     */
    boolean setCustomUID(String uid, String uidType);

    void setDownloadDistributor(String downloadDistributor);

    void setDownloadPartner(String utmSource);

    void setDownloadReferrer(String referrer);

    void setOneTrackProperty(int prop);

    YI13NCookieData getCookieData();

    CookieStore getCookies();

    int getFirstVisitTimestamp();

    void trackWebView(WebView webView, CompletionCallback completion);

    void addCookieChangeObserver(OnCookieChangeObserver observer);

    /**
     * An observer stays registered until it is removed here.
     */
    void removeCookieChangeObserver(OnCookieChangeObserver observer);
}
