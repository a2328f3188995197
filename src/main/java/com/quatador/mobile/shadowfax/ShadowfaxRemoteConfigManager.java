/*
 * Keeps the last configuration object passed in and answers the feature flags and the
 * active-notification limit from it. Every answer falls back to its default when no configuration
 * is set or the key is absent. The Context parameters of the readers are not consulted here.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The remote "configuration" object of the push SDK (from the app's remote config): feature flags
 * and the limit of active notifications.
 */
final class ShadowfaxRemoteConfigManager {
    enum Feature {
        SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE("shfxNotificationReceivedLoggingEnable", false),
        CANCEL_OLDEST_ACTIVE_NOTIFICATION_ENABLE("cancelOldestActiveNotificationEnable", false);

        final String key;
        final boolean defaultValue;

        Feature(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    static final String KEY_MAX_ACTIVE_NOTIFICATIONS = "maxActiveNotificationsCount";
    static final int DEFAULT_MAX_ACTIVE_NOTIFICATIONS = 20;

    @Nullable
    private static volatile JSONObject sConfig;

    private ShadowfaxRemoteConfigManager() {
    }

    static void setConfiguration(@Nullable JSONObject configuration) {
        sConfig = configuration;
    }

    static boolean isFeatureEnabled(Context context, Feature feature) {
        // The volatile field is read once into a local, so a concurrent setConfiguration cannot
        // make it null between the check and the lookup. Example:
        // {"cancelOldestActiveNotificationEnable": true} enables that feature, and an empty object
        // keeps the default false.
        final JSONObject config = sConfig;
        return config == null ? feature.defaultValue : config.optBoolean(feature.key, feature.defaultValue);
    }

    static int getMaxActiveNotificationsCount(Context context) {
        final JSONObject config = sConfig;
        // optInt falls back to 20 when the key is missing or not numeric, and it truncates a
        // fractional value: 15.7 gives 15.
        return config == null ? DEFAULT_MAX_ACTIVE_NOTIFICATIONS
                : config.optInt(KEY_MAX_ACTIVE_NOTIFICATIONS, DEFAULT_MAX_ACTIVE_NOTIFICATIONS);
    }
}
