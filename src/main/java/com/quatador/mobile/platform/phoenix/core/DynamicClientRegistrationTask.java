package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Collections;

/**
 * Registers this app instance with the sign-in server (its own key and redirect URI) and keeps the
 * client id it is given, which the token requests then authenticate with.
 */
@SuppressWarnings("deprecation")
class DynamicClientRegistrationTask extends AsyncTask<Context, Void, Void> {
    static final String DCR_CLIENT_ID_KEY = "dcr_client_id";

    @Override
    protected Void doInBackground(Context... contexts) {
        final Context context = contexts[0];
        if (!TextUtils.isEmpty(Utils.SharedPreferenceUtils.getSharedPreferences(context).getString(DCR_CLIENT_ID_KEY, null))) {
            return null;
        }
        try {
            final ClientRegistrationResponse response = new ClientRegistration(context)
                    .register(Collections.singletonList(new AuthConfig(context).getRedirectUri()), true);
            if (response != null && !TextUtils.isEmpty(response.getClientId())) {
                Utils.SharedPreferenceUtils.getSharedPreferences(context).edit()
                        .putString(DCR_CLIENT_ID_KEY, response.getClientId()).apply();
                EventLogger.getInstance().logEvent("phnx_dcr_register_success", null);
            }
        } catch (Exception e) {
            EventLogger.getInstance().logEventWithMessage("phnx_dcr_register_failure", e.getMessage());
        }
        return null;
    }
}
