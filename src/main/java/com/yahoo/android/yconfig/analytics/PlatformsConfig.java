/*
 * Hooks the analytics SDK into remote config. initialize registers the domain as an SDK with
 * version "1", then adds a listener whose onSetupFinished reads the domain's latest
 * "configuration" object and passes it to OathAnalytics. The singleton holds no state, and
 * getInstance ignores its context. Each call to initialize registers one more listener.
 */
package com.yahoo.android.yconfig.analytics;

import android.content.Context;
import android.os.AsyncTask;

import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

/**
 * The analytics platform's remote config: registers its domain with yconfig and hands the domain's
 * "configuration" object to OathAnalytics once setup finishes.
 */
public class PlatformsConfig {
    /**
     * Made on the first getInstance call, under the class lock.
     */
    private static PlatformsConfig instance;

    private PlatformsConfig() {
    }

    public static synchronized PlatformsConfig getInstance(final Context context) {
        if (instance == null) {
            instance = new PlatformsConfig();
        }
        return instance;
    }

    public void initialize(final Context context) {
        final String DOMAIN = "com.quatador.mobile.analytics";

        ConfigManager.getInstance(context).registerSdkIntoYconfig(DOMAIN, "1");

        ConfigManager.getInstance(context).registerListener(new ConfigManagerEventListener() {
            @Override
            public void onLoadExperiments() {
            }

            @Override
            public void onError(final ConfigManagerError error) {
            }

            @Override
            public void onSetupFinished() {
                // Runs the config read and the OathAnalytics call on a background thread rather
                // than on the thread that delivered the callback.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject configJson = ConfigManager.getInstance(context).getDomainConfig(DOMAIN)
                                .getLatestJSONObject("configuration");
                        // No "configuration" object in the domain gives null, and then
                        // OathAnalytics is not called.
                        if (configJson != null) {
                            OathAnalytics.onConfigurationChanged(configJson);
                        }
                    }
                });
            }
        });
    }
}
