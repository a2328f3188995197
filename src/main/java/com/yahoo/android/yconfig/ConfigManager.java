/*
 * Declares the public API of the remote-config client, while the real work lives in
 * ConfigManagerImpl. The static getInstance methods hand back that implementation, and the
 * abstract methods fall into a few groups. One group reads Config for the app or for a release
 * domain, optionally with a cache policy. Another follows activity start and stop, setup and its
 * listeners. The rest register SDKs, force fetches, and set filter data, environments, cookies and
 * the minimum fetch interval, and one reports the selected variants.
 */
package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;

import java.net.CookieStore;
import java.util.List;

/** Remote config and experiments: fetched from the config server, cached, and read through {@link Config}. */
public abstract class ConfigManager {

    public static ConfigManager getInstance(Context context) {
        // Creation, and any sharing of instances, is up to ConfigManagerImpl; this class holds no
        // state of its own.
        return ConfigManagerImpl.getInstance(context);
    }

    /** @deprecated Use {@link #getInstance(Context)} instead. */
    @Deprecated
    public static ConfigManager getInstance(Context context, boolean debugMode) {
        return ConfigManagerImpl.getInstance(context, debugMode);
    }

    /**
     * PlatformsConfig passes the name it gave registerSdkIntoYconfig here to read its own domain's
     * values.
     */
    public abstract Config getDomainConfig(String releaseDomain);

    public abstract Config getDomainConfig(String releaseDomain, Config.CachePolicy policy);

    public abstract Config getAppConfig();

    public abstract Config getAppConfig(Config.CachePolicy policy);

    public abstract void activityStart();

    public abstract void activityStop();

    public abstract void setup();

    public abstract boolean isSetupFinished();

    public abstract void registerListener(ConfigManagerEventListener listener);

    public abstract void unregisterListener(ConfigManagerEventListener listener);

    /**
     * Returns a ConfigManager, so several registrations can be chained in one expression.
     */
    public abstract ConfigManager registerSdkIntoYconfig(String sdkName, String sdkVersion);

    public abstract ConfigManager registerSdkIntoYconfig(int nameId, int versionId);

    public abstract void setIsDebug(boolean isDebug);

    public abstract void setExperimentationEnabled(boolean isEnabled);

    public abstract void forceRefresh(ConfigManagerForceFetchListener listener);

    public abstract void cautiouslyForceFetchNewConfig(ConfigManagerForceFetchListener listener);

    public abstract void setFilterData(String filterKey, String filterValue);

    public abstract boolean removeFilterData(String filterKey);

    public abstract String getFilterData(String filterKey);

    public abstract void setBuildEnvironment(Environment environment);

    public abstract void setEnvironment(Environment environment);

    public abstract void setCookies(CookieStore cookieStore);

    public abstract void setMinimumFetchInterval(long milliSeconds);

    public abstract List<String> getSelectedVariants();
}
