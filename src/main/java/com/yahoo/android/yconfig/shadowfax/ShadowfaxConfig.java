/*
 * Lazily created singleton that links the shadowfax domain to ConfigManager, following the same
 * pattern as the privacy config. initialize registers the domain at version "1" and adds a
 * listener whose onSetupFinished, on a background thread, reads the domain's latest
 * "configuration" JSON object and hands it to Shadowfax.
 */
package com.yahoo.android.yconfig.shadowfax;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.quatador.mobile.shadowfax.Shadowfax;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

public class ShadowfaxConfig {
    @VisibleForTesting
    static ShadowfaxConfig instance;

    private ShadowfaxConfig() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ShadowfaxConfig getInstance() {
        if (instance == null) {
            instance = new ShadowfaxConfig();
        }
        return instance;
    }

    public void initialize(final Context context) {
        final String DOMAIN = "com.quatador.mobile.shadowfax";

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
                // Runs the lookup on AsyncTask's background executor instead of the callback's
                // thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fetch the latest config of domain com.quatador.mobile.shadowfax
                        JSONObject configJson = ConfigManager.getInstance(context).getDomainConfig(DOMAIN).getLatestJSONObject("configuration");
                        // There is no null check here, so Shadowfax receives the result even when
                        // no configuration object was found.
                        Shadowfax.onConfigurationChanged(configJson);
                    }
                });
            }
        });
    }

}
