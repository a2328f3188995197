package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the config manager keeps about its fetches (in the "YCONFIG_META" preferences): debug and experimentation
 * switches, the minimum time between fetches, the last successful fetch, and the app version, locale and OS
 * version of that fetch; and the pending retry.
 */
public class ConfigMeta {
    /** The minimum time between two fetches unless set otherwise: one hour. */
    static final long DEFAULT_FETCH_INTERVAL = 60 * 60 * 1000L;

    private final Context context;
    private final SharedPreferences prefs;
    private Timer retryTimer;

    public ConfigMeta(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("YCONFIG_META", Context.MODE_PRIVATE);
    }

    public boolean isDebug() {
        return prefs.getBoolean("debug", false);
    }

    public void setIsDebug(boolean isDebug) {
        prefs.edit().putBoolean("debug", isDebug).apply();
    }

    public boolean isExperimentationEnabled() {
        return prefs.getBoolean("experimentation", true);
    }

    public void setExperimentationEnabled(boolean enabled) {
        prefs.edit().putBoolean("experimentation", enabled).apply();
    }

    public long getFetchInterval() {
        return prefs.getLong("fetch_interval", DEFAULT_FETCH_INTERVAL);
    }

    public void setFetchInterval(long millis) {
        prefs.edit().putLong("fetch_interval", millis).apply();
    }

    public long getTimeOfLastSuccessfulFetch() {
        return prefs.getLong("last_fetch", 0);
    }

    public void recordTimeOfLastSuccessfulFetch(long time) {
        prefs.edit().putLong("last_fetch", time).apply();
    }

    public int getRecordedAppVersion() {
        return prefs.getInt("app_version", 0);
    }

    public int getCurrentAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getRecordedLocale() {
        return prefs.getString("locale", "");
    }

    public String getCurrentLocale() {
        return Locale.getDefault().toString();
    }

    public String getRecordedOSVersion() {
        return prefs.getString("os_version", "");
    }

    public String getCurrentOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Records the app version, locale and OS version of the fetch that just succeeded. */
    public void recordCurrentAppDetails() {
        prefs.edit().putInt("app_version", getCurrentAppVersion()).putString("locale", getCurrentLocale())
                .putString("os_version", getCurrentOSVersion()).apply();
    }

    /** Runs the retry after the delay, in place of any retry still pending. */
    public synchronized void recordRetry(TimerTask task, long delayMillis) {
        clearRetry();
        retryTimer = new Timer("YConfigRetry");
        retryTimer.schedule(task, Math.max(0, delayMillis));
    }

    public synchronized void clearRetry() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    public void clearAll() {
        clearRetry();
        prefs.edit().clear().apply();
    }
}
