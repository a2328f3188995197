/*
 * Reads SDK feature flags and tuning values from the remote config library. Most getters read the
 * SDK's domain configuration object, while the DCR values come from a "dcr" JSON string in the app
 * config; each getter returns a fixed default when its source or key is absent. isFeatureEnabled
 * dispatches by feature to the QR package check or the DCR flags. One instance is created lazily
 * and shared.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhoenixRemoteConfigManager {
    /**
     * Kept from the first getInstance call; contexts passed later are ignored.
     */
    private Context context;

    private static volatile PhoenixRemoteConfigManager instance;

    private PhoenixRemoteConfigManager(Context context) {
        this.context = context;
    }

    @NonNull
    static PhoenixRemoteConfigManager getInstance(@NonNull Context context) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (PhoenixRemoteConfigManager.class) {
                if (instance == null) {
                    instance = new PhoenixRemoteConfigManager(context);
                }
            }
        }
        return instance;
    }

    private JSONObject getDomainConfiguration() {
        ConfigManager sConfigManager = ConfigManager.getInstance(context);
        Config domainConfig = sConfigManager.getDomainConfig("com.quatador.mobile.platform.phoenix");
        if (domainConfig == null) {
            // Null means no config for the SDK's domain; every caller maps it to its own default.
            return null;
        }
        return domainConfig.getLatestJSONObject("configuration");
    }

    private JSONObject getDcrConfig() {
        ConfigManager sConfigManager = ConfigManager.getInstance(context);
        Config appConfig = sConfigManager.getAppConfig();
        if (appConfig != null) {
            try {
                // The default "{}" parses to an empty object, so a missing dcr entry reads every
                // DCR flag as off; only malformed JSON yields null.
                return new JSONObject(appConfig.getLatestString("dcr", new JSONObject().toString()));
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private boolean isQrScanningEnabled() {
        JSONObject qrBlockJObject = getDomainConfiguration();
        if (qrBlockJObject == null) {
            return false;
        }
        JSONArray enabledApps = qrBlockJObject.optJSONArray("qr_scanning_enabled_apps");
        if (enabledApps == null) {
            return false;
        }
        String hostApp = context.getPackageName();
        for (int index = 0; index < enabledApps.length(); index++) {
            String app = enabledApps.optString(index);
            // The host package must be listed; the match ignores case.
            if (hostApp.equalsIgnoreCase(app)) {
                return true;
            }
        }
        return false;
    }

    boolean isDcrFeatureEnabled(Feature feature) {
        JSONObject dcrConfig = getDcrConfig();
        if (dcrConfig == null) {
            return false;
        }
        switch (feature) {
            case DCR_CLIENT_REGISTRATION:
                return dcrConfig.optInt("isRegEnabled", 0) != 0;
            case DCR_CLIENT_ASSERTION:
                // Assertion also requires registration; e.g. isRegEnabled 0 with
                // isAssertionEnabled 1 gives false.
                return dcrConfig.optInt("isRegEnabled", 0) != 0 &&
                        dcrConfig.optInt("isAssertionEnabled", 0) != 0;
            default:
                return false;
        }
    }

    float getAppCredentialsRefreshPercentage() {
        JSONObject configurationJObject = getDomainConfiguration();
        if (configurationJObject == null) {
            return 0.1f;
        }
        // A whole percentage becomes a fraction by float division; e.g. 25 gives 0.25f, and the
        // default 10 gives 0.1f, matching the null case.
        return configurationJObject.optInt("app_credentials_remaining_valid_percentage_for_refresh", 10) / 100.0f;
    }

    int getAppCredentialsRetryIntervalMillis() {
        JSONObject configurationJObject = getDomainConfiguration();
        if (configurationJObject == null) {
            return 2500;
        }
        return configurationJObject.optInt("app_credentials_retry_interval_in_milliseconds", 2500);
    }

    long getAutoSignInDialogDisplayTimeMillis() {
        JSONObject configurationJObject = getDomainConfiguration();
        if (configurationJObject == null) {
            return 10000L;
        }
        int interval = configurationJObject.optInt("auto_sign_in_dialog_display_time_in_seconds", 10);
        // Multiplying by a long keeps the math in 64 bits; e.g. 10 seconds gives 10000.
        return interval * 1000L;
    }

    int getRetryColdDownTime() {
        JSONObject dcrJObject = getDcrConfig();
        if (dcrJObject == null) {
            return 3600;
        }
        // Same default as the null case, so a missing key and a missing config behave alike.
        return dcrJObject.optInt("retryColdDownTime", 3600);
    }

    int getIdentityCredentialsRefreshThresholdSeconds() {
        JSONObject configurationJObject = getDomainConfiguration();
        if (configurationJObject == null) {
            return 300;
        }
        return configurationJObject.optInt("identity_credentials_refresh_threshold_in_seconds", 300);
    }

    long getPrivacyConsentRefreshPeriodHours() {
        JSONObject configurationJObject = getDomainConfiguration();
        if (configurationJObject == null) {
            return 6L;
        }
        return configurationJObject.optLong("privacy_consent_refresh_periodic_request_in_hours", 6L);
    }

    boolean isFeatureEnabled(Feature feature) {
        switch (feature) {
            case QR_SCANNING:
                return isQrScanningEnabled();
            case DCR_CLIENT_REGISTRATION:
            case DCR_CLIENT_ASSERTION:
                return isDcrFeatureEnabled(feature);
            default:
                // UNDEFINED and any unlisted feature are reported as disabled.
                return false;
        }
    }

    void registerSdk() {
        ConfigManager sConfigManager = ConfigManager.getInstance(context);
        // Registers under the same domain name that getDomainConfiguration reads.
        sConfigManager.registerSdkIntoYconfig("com.quatador.mobile.platform.phoenix", "1");
    }

    enum Feature {
        QR_SCANNING, DCR_CLIENT_REGISTRATION, DCR_CLIENT_ASSERTION, UNDEFINED
    }
}
