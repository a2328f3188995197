package com.yahoo.android.yconfig.internal.featureconfig;

/** Rewrites a config value of the payload before it is stored; null keeps the value as it came. */
public interface ConfigProcessor {
    Object processConfigObject(String key, Object value);
}
