/*
 * In the background, finds the account by the notification's guid and reads the status page from
 * the configured sign-in host with the account's authorization headers. It builds an intent for
 * AccountKeyNotificationActivity only when the status is "pending". The main-thread step starts
 * that intent. Every other outcome yields null, so nothing opens.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Headers;

/**
 * Asks the sign-in server whether a pending account key request (from a push) still waits for the
 * user; if so it opens the request's page, else the pending request is dropped.
 */
@SuppressWarnings("deprecation")
class CheckYakStatusTask extends AsyncTask<AuthNotificationInfo, Void, Intent> {
    private final Context context;
    /**
     * Must be set before the task runs. It becomes the channel extra and stays null otherwise.
     */
    private String launchedFrom;

    CheckYakStatusTask(Context context) {
        // The application context is held, so a task still running keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    void setLaunchedFrom(String launchedFrom) {
        this.launchedFrom = launchedFrom;
    }

    @Override
    protected Intent doInBackground(AuthNotificationInfo... infos) {
        final AuthNotificationInfo info = infos[0];
        final Account account = (Account) ((AuthManager) AuthManager.getInstance(context)).getAccountByGuid(info.getGuid());
        if (account == null) {
            return null;
        }
        // Only the encoded path of the status path is kept. Any host or query it carries is
        // dropped, and the host comes from AuthConfig.
        final String url = new Uri.Builder().scheme("https").authority(AuthConfig.buildAuthority(context))
                .appendEncodedPath(Uri.parse(info.getStatusPath()).getEncodedPath()).build().toString();
        try {
            final String response = AccountNetworkAPI.getInstance(context).getWithHeaders(context, url,
                    account.getAuthorizationHeaders() == null ? Headers.of() : Headers.of(account.getAuthorizationHeaders()));
            // optString returns "" for a missing field. Any status other than "pending", including
            // a missing one, clears the pending notification.
            if (!"pending".equals(new JSONObject(response).optString("status"))) {
                account.clearPendingNotification();
                return null;
            }
        } catch (HttpConnectionException | JSONException e) {
            // Network and JSON failures are only logged and leave the pending notification in
            // place.
            EventLogger.getInstance().logErrorEvent("phnx_yak_status_check_failure", e.getMessage());
            return null;
        }
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        final Intent intent = new Intent(context, AccountKeyNotificationActivity.class)
                .putExtra("userName", account.getUserName())
                .putExtra(AccountKeyNotificationActivity.KEY_CHANNEL, launchedFrom)
                .putExtra(AccountKeyNotificationActivity.KEY_AUTH_PATH, info.getPath())
                .putExtra(AccountKeyNotificationActivity.SHOW_PARTIAL_SCREEN, NotificationUtils.isNotFullScreen(info.getDisplayType()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onPostExecute(Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
