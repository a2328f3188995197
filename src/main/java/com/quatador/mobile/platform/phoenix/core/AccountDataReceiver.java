/*
 * Reconciles the "fsc" cookie carried by an ordered cookie broadcast with the one AuthManager
 * holds. A non-empty value that differs from the stored cookie is handed to AuthManager. An empty
 * value is filled in from the stored cookie, and the extras are then written back as the broadcast
 * result for later receivers.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class AccountDataReceiver extends BroadcastReceiver {

    /**
     * When the value equals the stored cookie, or both are empty, nothing changes; an empty value
     * is replaced only when a stored cookie exists.
     */
    void handleCookieExtras(Context context, Bundle extras, String value) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        String fsc = authManager.getFscCookie();

        if (!TextUtils.isEmpty(value) && !value.equals(fsc)) {
            authManager.onCookieReceived(value, false);
        } else if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(fsc)) {
            extras.putString("fsc", fsc);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = getResultExtras(true);
        String action = intent.getAction();
        if ("com.yahoo.android.account.cookie".equals(action)) {
            String cn = extras.getString("cn");

            if (TextUtils.isEmpty(cn)) {
                // Returning here skips setResultExtras, so an entry without a cookie name leaves
                // the result as it arrived.
                return;
            } else if ("fsc".equals(cn)) {
                String value = extras.getString("cv");
                handleCookieExtras(context, extras, value);
            }
        }
        setResultExtras(extras);
    }
}
