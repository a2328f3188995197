package com.yahoo.android.yconfig;

import android.content.Context;

/** The config server that the fetches go to. */
public enum Environment {
    PRODUCTION("https://config.example/v2/config"),
    STAGING("https://config-stage.example/v2/config"),
    DEV("https://config-dev.example/v2/config"),
    DEVELOPMENT("https://config-dev.example/v2/config");

    private final String url;

    Environment(String url) {
        this.url = url;
    }

    /** The fetch URL; the same in debug mode. */
    public String getUrl(boolean isDebug, Context context) {
        return url;
    }
}
