/*
 * Holds one lazily built HTTP client for the SDK and passes notification-limit questions on to the
 * remote config. The client sits in a volatile Config holder created on first use. Both steps run
 * under the class lock, so concurrent first calls end up sharing a single client.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;

import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import okhttp3.OkHttpClient;

/** The SDK's shared settings: the HTTP client of its requests and the active notification limits. */
final class ShadowfaxEnvironment {
    static class Config {
        OkHttpClient sOkHttpClient;
    }

    static volatile Config sConfig;

    private ShadowfaxEnvironment() {
    }

    static synchronized void buildConfigIfNotSet(Context context) {
        if (sConfig == null) {
            sConfig = new Config();
        }
    }

    /**
     * Holds the same class lock as buildConfigIfNotSet, so the null check and the assignment of
     * the client cannot interleave between threads.
     */
    static synchronized OkHttpClient getOkHttpClient(Context context) {
        buildConfigIfNotSet(context);
        if (sConfig.sOkHttpClient == null) {
            sConfig.sOkHttpClient = YOkHttp.newBuilder().build();
        }
        return sConfig.sOkHttpClient;
    }

    static boolean isCancellingOldestActiveNotificationEnabled(Context context) {
        return ShadowfaxRemoteConfigManager.isFeatureEnabled(context,
                ShadowfaxRemoteConfigManager.Feature.CANCEL_OLDEST_ACTIVE_NOTIFICATION_ENABLE);
    }

    static int getMaxActiveNotificationsCount(Context context) {
        return ShadowfaxRemoteConfigManager.getMaxActiveNotificationsCount(context);
    }
}
