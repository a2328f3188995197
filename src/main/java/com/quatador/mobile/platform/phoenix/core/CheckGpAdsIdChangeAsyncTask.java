/*
 * Works in two steps. In the background it asks the privacy manager whether the advertising id
 * changed and, if so, sends one notice without an account and one for each active account. On the
 * main thread it calls the listener only when those notices were sent.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.AsyncTask;

import com.quatador.mobile.privacy.IPrivacyTrapsManager;
import com.quatador.mobile.privacy.PrivacyTrapsManager;

/**
 * When the device's advertising id changed, tells the privacy service so for the device and for
 * every signed-in account, then reports the consent refresh as done.
 */
@SuppressWarnings("deprecation")
class CheckGpAdsIdChangeAsyncTask extends AsyncTask<Context, Void, Boolean> {
    interface ConsentRefreshCompleteListener {
        void onComplete();
    }

    private final ConsentRefreshCompleteListener listener;

    CheckGpAdsIdChangeAsyncTask(ConsentRefreshCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {
        final Context context = contexts[0];
        final IPrivacyTrapsManager privacy = PrivacyTrapsManager.with(context);
        // With no change nothing is sent, and the false result makes onPostExecute skip the
        // listener.
        if (!privacy.isGpAdsIdChanged()) {
            return false;
        }
        // The null account stands for the device-level notice, which goes out before any
        // account's.
        privacy.onGpAdsIdChanged(null);
        for (final IAccount account : ((AuthManager) AuthManager.getInstance(context)).getAllAccountsList()) {
            // Accounts that are not active get no notice.
            if (account.isActive()) {
                privacy.onGpAdsIdChanged(account);
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean refreshed) {
        if (refreshed) {
            listener.onComplete();
        }
    }
}
