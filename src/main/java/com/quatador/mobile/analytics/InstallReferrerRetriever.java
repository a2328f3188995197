/*
 * Reads the install referrer once per install and keeps it. retrieveInstallReferrer returns early
 * when a non-empty referrer is already stored; otherwise it opens a client connection whose
 * listener calls onSetupFinished. On an OK response the referrer is saved to shared preferences,
 * announced with a local broadcast and set as a global analytics parameter. Failures are logged as
 * analytics events or a warning, and the client is disconnected afterwards. The referrerClient
 * field is shared between the starting call and the callback.
 */
package com.quatador.mobile.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class to retrieve install referrer data from the install referrer API.
 * A successful install referrer response is stored and announced with a local broadcast
 * so that listeners can consume the install referrer data.
 */
class InstallReferrerRetriever {

    /**
     * Set by retrieveInstallReferrer, read in the setup callback, and set to null by
     * disconnectClient only when the client reports ready.
     */
    private InstallReferrerClient referrerClient;

    void retrieveInstallReferrer(final Context context) {
        if (context == null) {
            return;
        }
        // A stored referrer ends the work here, so later calls open no connection once one has
        // been saved.
        if (hasStoredReferrer(context)) {
            return;
        }
        // Created through a @VisibleForTesting method so tests can supply their own client.
        this.referrerClient = createReferrerClient(context);

        try {
            // The outcome arrives later in onInstallReferrerSetupFinished, not as a return value.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    onSetupFinished(context, responseCode);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // ignored
                }
            });

        } catch (SecurityException exception) {
            // report that the install referrer is not available
            EventParamMap params = EventParamMap.withDefaults();
            // This event keeps the default userInteraction of true, unlike the failure event in
            // onSetupFinished, which sets it to false.
            params.sdkName("oathanalytics_android");
            OathAnalytics.logEvent("analytics_install_referrer_not_available",
                    Config.EventTrigger.UNCATEGORIZED, params);
        }
    }

    @VisibleForTesting
    void onSetupFinished(Context context, int responseCode) {
        // Only an OK response reads the referrer; every other code goes to onSetupFailed.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                if (referrerClient != null) {
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    handleReferrerDetails(context, response);
                }
            } catch (Exception exception) {
                // report the failure with its message
                Map<String, String> customParams = new HashMap<>();
                // The localized message can be null, in which case the map holds null for this
                // key.
                customParams.put("error_message", exception.getLocalizedMessage());
                EventParamMap params = EventParamMap.withDefaults();
                params.userInteraction(false);
                params.sdkName("oathanalytics_android");
                params.customParams(customParams);
                OathAnalytics.logEvent("analytics_install_referrer_not_available",
                        Config.EventTrigger.UNCATEGORIZED, params);
            } finally {
                // Runs whether reading the referrer succeeded or threw, so the connection is
                // released on both paths.
                disconnectClient();
            }
        } else {
            onSetupFailed(responseCode);
        }
    }

    private void onSetupFailed(int responseCode) {
        Log.w("InstallReferrerRetriever", "Install referrer setup failed with response:" + responseCode);
        disconnectClient();
    }

    private void handleReferrerDetails(Context context, ReferrerDetails response) {
        String referrer = response.getInstallReferrer();
        // A null or empty referrer is neither stored nor announced, so hasStoredReferrer stays
        // false and a later call tries again.
        if (!TextUtils.isEmpty(referrer)) {
            // Stored before the broadcast is sent, so a listener reacting to the intent can read
            // the saved value.
            storeInstallReferrer(context, referrer);
            sendReferrerReceivedIntent(context);
            OathAnalytics.setGlobalParameter("referrer", referrer);
        }
    }

    private void disconnectClient() {
        // A client that is not ready is left connected, and the field keeps it.
        if (referrerClient != null && referrerClient.isReady()) {
            referrerClient.endConnection();
            referrerClient = null;
        }
    }

    private void storeInstallReferrer(Context context, String referrer) {
        Context applicationContext = context.getApplicationContext();
        // The preference file name and the INSTALL_REFERRER key must match those read in
        // hasStoredReferrer, or the early return never happens.
        SharedPreferences preferences =
                applicationContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("INSTALL_REFERRER", referrer);
        editor.apply();
    }

    private void sendReferrerReceivedIntent(Context context) {
        Intent intent = new Intent();
        // Receivers must register for this exact action to be told about a new referrer.
        intent.setAction("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    private boolean hasStoredReferrer(Context context) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences preferences =
                applicationContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        String referrer = preferences.getString("INSTALL_REFERRER", null);
        // An empty stored string counts as no referrer.
        return !TextUtils.isEmpty(referrer);
    }

    @VisibleForTesting
    @NotNull
    InstallReferrerClient createReferrerClient(Context context) {
        return InstallReferrerClient.newBuilder(context).build();
    }
}
