package com.yahoo.mobile.client.share.crashmanager;

/** Settings that an app hands to {@link YCrashManager#initialize(android.app.Application, String, YCrashManagerConfig)}. */
public class YCrashManagerConfig {
}
