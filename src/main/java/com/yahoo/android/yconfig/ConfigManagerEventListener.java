package com.yahoo.android.yconfig;

/** Told on the main thread of what the config manager does. */
public interface ConfigManagerEventListener {
    /** The latest config changed (a fetch or a scheduled value took effect). */
    void onLoadExperiments();

    void onError(ConfigManagerError error);

    /** A fetch cycle ended, with or without new config. */
    void onSetupFinished();
}
