/*
 * Background job that acts on account-key push notifications for the account whose guid arrives in
 * the intent. onHandleWork dispatches on the intent action. The yes and no actions cancel the
 * shown notification and POST an empty JSON body to the action path. The ack action POSTs a
 * delivery acknowledgement carrying device and notification-channel stats. The action POST gets
 * one credential exchange and retry on 401 or 403; other failures, and responses carrying an
 * error, post a try-again notification that opens AccountKeyNotificationActivity. The guid and
 * path fields are set in onHandleWork and read by the helpers, so those helpers depend on
 * onHandleWork running first.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.quatador.mobile.analytics.OathAnalyticsUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountKeyAuthService extends JobIntentService {
    protected static final String TAG = "AccountKeyAuthService";

    @RequiresApi(26)
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AccountKeyAuthService.class, 1000, work);
    }

    /**
     * Auth path from a yes or no intent, forwarded by showNotification to the notification
     * activity; ack intents do not set it.
     */
    private String path;
    /**
     * Set for each intent in onHandleWork; getAccount and the notification id both derive from it.
     */
    @VisibleForTesting
    String guid;

    /**
     * Only the path and encoded query of actionPath are kept, on https with the configured host.
     * For example, an actionPath of a/ack?x=1 on any host becomes the configured host plus
     * a/ack?x=1, followed by BaseUri's parameters.
     */
    private String buildActionUrl(String actionPath) {
        Uri acknowledgeUri = Uri.parse(actionPath);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(new AuthConfig(getApplicationContext()).getHost())
                .appendEncodedPath(Uri.parse(actionPath).getEncodedPath())
                .encodedQuery(acknowledgeUri.getEncodedQuery());
        BaseUri baseUri = new BaseUri(builder);
        return baseUri.appendQueryParameters(getApplicationContext()).build().toString();
    }

    @NonNull
    private Map<String, String> buildAuthHeaders(Account account) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + account.getIdentityAccessToken());
        return headers;
    }

    private Account getAccount() {
        AuthManager authManager = (AuthManager)AuthManager.getInstance(this);
        return (Account) authManager.getAccountByGuid(guid);
    }

    /**
     * Returns quietly on an empty path or an unknown guid; otherwise it posts the ack body and
     * reports success or failure back to the ack object, with no auth retry.
     */
    private void handleAction(String actionPath, boolean isExpired) {
        if (TextUtils.isEmpty(actionPath)) return;

        Account account = getAccount();
        if (account == null) return;

        // send ack
        AuthNotificationAck ack = new AuthNotificationAck(getApplicationContext(), guid, buildStats(isExpired, getApplicationContext()));

        final String actionUrl = buildActionUrl(actionPath);
        try {
            AccountNetworkAPI.getInstance(getApplicationContext()).executeJsonPost(getApplicationContext(), actionUrl, buildAuthHeaders(account), ack.getRequestBody());
            ack.onSuccess();
        } catch (HttpConnectionException e) {
            ack.onFailure(e);
        }
    }

    AuthNotificationAck.Stats buildStats(boolean isExpired, Context context) {
        AuthNotificationAck.Stats stats = new AuthNotificationAck.Stats();
        stats.setExpired(isExpired);
        stats.setNetworkType(OathAnalyticsUtils.getNetworkType(context));
        stats.setDeviceState(UIUtils.getDeviceState(context));
        stats.setTimestamp(System.currentTimeMillis());
        // Channel importance is recorded only on API 26 and above, where notification channels
        // exist, and only once the channel has been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationUtils.hasNotificationChannel(context)) {
                stats.setChannelImportance(NotificationUtils.getChannelImportance(context));
            }
        }
        return stats;
    }

    /**
     * Reached only from a first attempt; the retry passes false, so a second 401 or 403 ends in
     * the error notification rather than another exchange.
     */
    void refreshAndRetry(final String actionPath) {
        Account account = getAccount();
        if (account == null) return;

        account.exchangeCredentials(getApplicationContext(), new OnRefreshTokenResponse() {
            @Override
            public void onError(int errorCode) {
                showNotification(getResources().getString(R.string.phoenix_try_again_error));
            }

            @Override
            public void onSuccess() {
                performAction(actionPath, false);
            }
        });
    }

    @VisibleForTesting
    void handleAck(String ackPath, boolean isExpired) {
        handleAction(ackPath, isExpired);
    }

    @VisibleForTesting
    void handleActionPath(String actionPath) {
        if (!Util.isEmpty(actionPath)) performAction(actionPath, true);
        else {
            GlobalUtils.Log.error(TAG, "Missing yesNoPath");
        }
    }

    /**
     * Credentials are refreshed, blocking, before every attempt, including the retry after an
     * exchange. Unlike buildActionUrl, only the path of actionPath is used here, and its query is
     * dropped.
     */
    @VisibleForTesting
    void performAction(String actionPath, boolean shouldRetry) {
        Account account = getAccount();
        if (account == null) return;

        // refresh the account's credentials
        account.refreshCredentialsBlocking(getApplicationContext(), 0);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(new AuthConfig(getApplicationContext()).getHost())
                .appendEncodedPath(Uri.parse(actionPath).getEncodedPath());
        BaseUri baseUri = new BaseUri(builder);
        final String actionUrl = baseUri.appendQueryParameters(getApplicationContext()).build().toString();
        JSONObject body = new JSONObject();

        ErrorResponse e;
        try {
            AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(getApplicationContext());
            String responseStr = accountNetworkApi.executeJsonPost(getApplicationContext(), actionUrl, buildAuthHeaders(account), body.toString());
            e = ErrorResponse.fromJson(responseStr);
        } catch (HttpConnectionException ex) {
            // && binds tighter than ||, so only a first attempt failing with 401 or 403 goes to
            // refreshAndRetry; every other HTTP failure shows the error notification.
            if (!shouldRetry || ex.getRespCode() != 403 && ex.getRespCode() != 401) {
                showNotification(getResources().getString(R.string.phoenix_try_again_error));
            } else {
                refreshAndRetry(actionPath);
            }
            return;
        }
        // A response that parses to a non-empty error is treated as a failure too.
        if (e != null && !TextUtils.isEmpty(e.getError())) {
            showNotification(getResources().getString(R.string.phoenix_try_again_error));
        }
    }

    /**
     * Builds a notification that reopens AccountKeyNotificationActivity with the account's user
     * name, the push channel and the stored auth path. Nothing is shown when guid no longer
     * matches an account.
     */
    void showNotification(String message) {
        Intent intent = new Intent(this, AccountKeyNotificationActivity.class);

        Account account = getAccount();
        if (account == null) return;

        intent.putExtra("userName", account.getUserName());
        intent.putExtra(AccountKeyNotificationActivity.KEY_CHANNEL, "push");
        intent.putExtra(AccountKeyNotificationActivity.KEY_AUTH_PATH, path);
        // NEW_TASK lets a service context start the activity; CLEAR_TASK makes it start in a fresh
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder notificationBuilder =
                NotificationIntent.createNotificationBuilder(this, intent, guid, message);

        // The id is computed from guid, so repeat notifications for the same account reuse one id.
        final int id = NotificationUtils.getAuthNotificationId(guid);

        String imageUri = account.getImageUri();

        NotificationUtils.notifyWithLargeIcon(getApplicationContext(), id, imageUri, notificationBuilder);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();
        if (intent.getAction() == null) {
            GlobalUtils.Log.error(TAG, "Missing action in intent");
            return;
        }
        guid = intent.getStringExtra("guid");
        if (Util.isEmpty(guid)) {
            GlobalUtils.Log.error(TAG, "Missing guid");
            return;
        }
        // Yes and no run the same code; the choice travels in actionPath.
        if ("com.yahoo.android.account.auth.yes".equals(action) || "com.yahoo.android.account.auth.no".equals(action)) {
            path = intent.getStringExtra("path");

            Account account = getAccount();
            if (account == null) return;

            NotificationUtils.cancelAuthNotification(getApplicationContext(), account.getGUID());
            handleActionPath(intent.getStringExtra("actionPath"));
        } else if ("com.yahoo.android.account.auth.ack".equals(action)) {
            // Defaults to false when absent and is only passed through into the ack stats.
            boolean isExpired = intent.getBooleanExtra("isExpired", false);
            handleAck(intent.getStringExtra("ackPath"), isExpired);
        }
    }
}
