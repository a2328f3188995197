/*
 * Sends the config manager's reports to OathAnalytics. Batch parameters become global parameters.
 * Both events copy the caller's params, add "code" (and "duration" for data received), and log a
 * standard event with sdk name "yconfig". Device ids are read from YI13N's default cookie data on
 * every call, and an unavailable source or a null field gives "".
 */
package com.yahoo.android.yconfig.internal.analytics;

import android.text.TextUtils;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.YI13NFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Reports through the app's analytics (Snoopy); the device ids come from YI13N's cookie data. */
public class SnoopyAnalytics implements Analytics {

    @Override
    public void setBatchParams(String key, String value) {
        OathAnalytics.setGlobalParameter(key, value);
    }

    @Override
    public void setTestBatchParams(Set<String> testValues) {
        // Example: {"a", "b"} sets "_T" to "a,b", in the set's iteration order; an empty set gives
        // "".
        setBatchParams("_T", TextUtils.join(",", testValues));
    }

    @Override
    public void logBadCacheEvent(int code, Map<String, Object> params) {
        // Copies the map so the caller's stays unchanged; a "code" already in params is
        // overwritten.
        Map<String, Object> p = new HashMap<>(params);
        p.put("code", code);
        log("yconfig_bad_cache", p);
    }

    @Override
    public void logDataReceivedEvent(int code, long durationMillis, Map<String, Object> params) {
        Map<String, Object> p = new HashMap<>(params);
        p.put("code", code);
        p.put("duration", durationMillis);
        log("yconfig_data_received", p);
    }

    private void log(String name, Map<String, Object> params) {
        OathAnalytics.logEvent(name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED,
                Config.EventContainerType.UNKNOWN, EventParamMap.withDefaults().customParams(params).sdkName("yconfig"));
    }

    private static CookieData cookieData() {
        // An IllegalStateException from YI13N becomes null, which each id getter turns into "".
        try {
            return YI13NFactory.getDefault().getCookieData();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public String getDeviceID() {
        CookieData d = cookieData();
        return d == null || d.deviceId == null ? "" : d.deviceId;
    }

    @Override
    public String getAdvertiserID() {
        CookieData d = cookieData();
        return d == null || d.advertiserId == null ? "" : d.advertiserId;
    }

    @Override
    public String getAndroidID() {
        CookieData d = cookieData();
        return d == null || d.androidId == null ? "" : d.androidId;
    }
}
