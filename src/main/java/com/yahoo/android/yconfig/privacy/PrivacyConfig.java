/*
 * Lazily created singleton that links the privacy domain to ConfigManager. initialize registers
 * the domain at version "1" and adds a listener. Only onSetupFinished does any work: on a
 * background thread it reads the domain's latest "configuration" JSON object and passes it to the
 * cookie provider.
 */
package com.yahoo.android.yconfig.privacy;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import org.json.JSONObject;

public class PrivacyConfig {
    @VisibleForTesting
    static PrivacyConfig instance;

    private PrivacyConfig() {

    }

    /**
     * Synchronized so that callers racing on the first call share one instance.
     */
    public static synchronized PrivacyConfig getInstance() {
        if (instance == null) {
            instance = new PrivacyConfig();
        }
        return instance;
    }

    public void initialize(final Context context) {
        final String DOMAIN = "com.quatador.mobile.privacy";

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
                // Moves the config read and the provider update off the thread that delivers the
                // callback.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fetch the latest config of domain com.quatador.mobile.privacy
                        JSONObject configJson = ConfigManager.getInstance(context).getDomainConfig(DOMAIN)
                                .getLatestJSONObject("configuration");
                        // The provider is told only when a configuration object exists, so a
                        // missing config leaves its current state unchanged.
                        if (configJson != null) {
                            ACookieProvider.getInstance(context).onConfigurationChanged(configJson);
                        }
                    }
                });
            }
        });


    }

}
