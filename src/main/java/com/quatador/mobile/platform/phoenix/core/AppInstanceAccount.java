package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in server's account of this app instance (not of a user): its guid, kept as JSON in
 * phoenix's preferences.
 */
class AppInstanceAccount {
    static final String PREFS_KEY = "phnx_app_instance_account";

    private final Context context;
    private final JSONObject data;

    AppInstanceAccount(Context context) throws JSONException {
        this.context = context.getApplicationContext();
        final String stored = Utils.SharedPreferenceUtils.getString(this.context, PREFS_KEY);
        data = stored == null || stored.isEmpty() ? new JSONObject() : new JSONObject(stored);
    }

    @Nullable
    String getGuid() {
        return data.optString("guid", null);
    }

    void setGuid(String guid) throws JSONException {
        data.put("guid", guid);
        Utils.SharedPreferenceUtils.putString(context, PREFS_KEY, data.toString());
    }
}
