package com.yahoo.android.yconfig;

/** Told of a forced fetch ({@link ConfigManager#forceRefresh}). */
public interface ConfigManagerForceFetchListener {
    void onForceFetchSuccess();

    void onForceFetchError(ConfigManagerError error);

    void onForceFetchFinished();
}
