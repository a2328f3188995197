/*
 * Routes auth push payloads. handleJsonNotification sends "clearNotification" and
 * "updateUserProfile" actions to their own handlers, and parses anything else as an auth
 * notification. An auth notification with an ack value queues that ack first, with an expired
 * flag. If it is neither expired nor silent, it is stored on its account and shown either as an
 * activity over the current foreground activity or as a system notification. A
 * ClearNotificationTask then runs at expiry time on one main-looper Handler shared by all
 * instances, and a static map keyed by guid keeps only the newest pending clear for each account.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationCompat;

import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for handling auth notifications, handling both silent push and
 * full auth notification.
 */
class AuthNotificationHandler {

    private Context context;

    /**
     * Created lazily and shared across handler instances. It is read and written only while
     * holding the pendingClearTasks lock.
     */
    private static Handler clearHandler;
    /**
     * Maps a guid to its latest scheduled ClearNotificationTask, so a newer notification for the
     * same account can cancel the older timer.
     */
    private static final Map<String, Runnable> pendingClearTasks = new HashMap<>();

    AuthNotificationHandler(Context context) {
        this.context = context;
    }

    void launchAuthActivity(Context context, Intent intent, String guid,
                                     AuthNotificationInfo info) {
        // A null context means there is no current activity to launch from, so the request falls
        // back to a system notification.
        if (context != null) {
            context.startActivity(intent);
        } else {
            showNotification(intent, guid, info);
        }
    }

    private void showNotification(Intent intent, String notificationGuid,
                                  AuthNotificationInfo authNotificationInfo) {

        NotificationCompat.Builder builder = NotificationIntent.createNotificationBuilder(context, intent,
                notificationGuid,
                authNotificationInfo.getAlert());

        // Yes and no actions are only added when neither check below applies.
        if (!UIUtils.isAppInForeground(context)
                && !SecurityManager.getInstance().isSecurityEnabled(context)) {
            PendingIntent yesIntent = null;
            PendingIntent noIntent = null;
            // Both action payloads must be non-empty. With only one, neither button is added.
            if (!Util.isEmpty(authNotificationInfo.getYesV3()) && !Util
                    .isEmpty(authNotificationInfo.getNoV3())) {
                yesIntent = NotificationIntent
                        .createActionIntent(context, "com.yahoo.android.account.auth.yes", authNotificationInfo);
                noIntent = NotificationIntent
                        .createActionIntent(context, "com.yahoo.android.account.auth.no", authNotificationInfo);
            }

            if(yesIntent != null && noIntent != null) {
                // The no action is added before the yes action, so the buttons appear in that
                // order.
                builder.addAction(R.drawable.phoenix_notification_icon_no, context.getResources().
                        getString(R.string.phoenix_dialog_no), noIntent)
                        .addAction(R.drawable.phoenix_notification_icon_yes, context.getResources().
                                getString(R.string.phoenix_dialog_yes), yesIntent);
            }
        }
        IAccount account = ((AuthManager) AuthManager.getInstance(context))
                .getAccountByGuid(notificationGuid);

        // Nothing is posted for an unknown guid. The id comes from the guid, so a later
        // notification for the same account uses the same id.
        if(account != null) {
            // Get the notification id for this account.
            int id = NotificationUtils.getAuthNotificationId(notificationGuid);

            NotificationUtils.notifyWithLargeIcon(
                    context, id, account.getImageUri(), builder
            );
        }

    }

    /**
     * Returns null when the key is missing or not a string. The dispatcher then treats the payload
     * as an auth notification.
     */
    private String getAction(JSONObject jsonObject) {
        String action = null;
        try {
            action = jsonObject.getString("action");
        } catch (JSONException e) {
            // Absorb.
        }

        return action;
    }

    @VisibleForTesting
    void handleNotification(AuthNotificationInfo notification) {
        boolean notificationExpired = NotificationUtils
                .isExpired(notification.getExpiryTime());

        // The ack is queued before the expiry check, so expired notifications are still
        // acknowledged, with the expired flag set.
        enqueueNotificationWork(notification, notificationExpired);

        if (notificationExpired) {
            return;
        }

        // Silent notifications are only acknowledged
        if (!notification.isSilent()) {
            showAuthNotification(notification);
        }
    }

    void handleJsonNotification(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            String action = getAction(jsonObject);

            if ("clearNotification".equals(action)) {
                clearNotification(jsonObject);
            } else if ("updateUserProfile".equals(action)) {
                updateUserProfile(jsonObject);
            } else {
                // The object is turned back into a string because AuthNotificationInfo parses from
                // text and keeps that text as its raw form. Missing required fields throw
                // JSONException, which is logged below.
                handleNotification(AuthNotificationInfo.fromJson(jsonObject.toString()));
            }
        } catch (JSONException e) {
            GlobalUtils.Log.error("AuthNotificationHandler", "Exception thrown while parsing Auth " +
                    "notification");
        }
    }

    @VisibleForTesting
    void clearNotification(JSONObject jsonObject) {
        try {
            SilentPushWithGUIDNotificationInfo notificationInfo = SilentPushWithGUIDNotificationInfo
                    .fromJsonObject(jsonObject);
            // The system notification is cancelled even when no account matches the guid. Only the
            // stored pending notification needs an account.
            NotificationUtils.cancelAuthNotification(context, notificationInfo.getGuid());
            Account account = (Account) ((AuthManager) AuthManager.getInstance(context))
                    .getAccountByGuid(notificationInfo.getGuid());
            if (account != null) {
                account.clearPendingNotification();
            }
        } catch (JSONException ex) {
            GlobalUtils.Log.error("AuthNotificationHandler", "Exception thrown while parsing clear "
                    + "session notification :" + ex.getMessage());
        }
    }

    @VisibleForTesting
    void updateUserProfile(JSONObject jsonObject) {
        try {
            SilentPushWithGUIDNotificationInfo notificationInfo = SilentPushWithGUIDNotificationInfo
                    .fromJsonObject(jsonObject);
            Account account = (Account) ((AuthManager) AuthManager.getInstance(context))
                    .getAccountByGuid(notificationInfo.getGuid());
            // A profile fetch is triggered only for a known, active account that holds a token and
            // a non-empty identity access token. Any other push is ignored.
            if (account != null && account.hasToken() && account.isActive()
                    && !TextUtils.isEmpty(account.getIdentityAccessToken())) {
                account.fetchUserProfile(context, null);
            }
        } catch (JSONException ex) {
            GlobalUtils.Log.error("AuthNotificationHandler", "Exception thrown while parsing fetch user "
                    + "profile :" + ex.getMessage());
        }
    }

    static class ClearNotificationTask implements Runnable {

        /**
         * postDelayedTask reads this field as the key in pendingClearTasks.
         */
        private final String guid;
        private Context context;

        ClearNotificationTask(Context context, String guid) {
            this.guid = guid;
            this.context = context;
        }

        @Override
        public void run() {
            // Does the same work as clearNotification, but for a guid already known when the task
            // is scheduled at expiry.
            NotificationUtils.cancelAuthNotification(context, guid);
            Account account = (Account) ((AuthManager) AuthManager.getInstance(context))
                    .getAccountByGuid(guid);
            if (account != null) {
                account.clearPendingNotification();
            }
        }
    }

    @VisibleForTesting
    void postDelayedTask(Runnable task, long millis) {
        synchronized (pendingClearTasks) {
            // The Handler is bound to the main looper, so tasks run on the UI thread whichever
            // thread schedules them.
            if (clearHandler == null) {
                clearHandler = new Handler(context.getMainLooper());
            }
            // Only clear tasks are tracked per guid. For example, a second notification for guid G
            // replaces G's map entry, and the first task's callback is removed, so only the later
            // expiry clears it. Other runnables are posted untracked.
            if (task instanceof ClearNotificationTask) {
                Runnable previous = pendingClearTasks.put(((ClearNotificationTask) task).guid, task);
                if (previous != null) {
                    clearHandler.removeCallbacks(previous);
                }
            }
            clearHandler.postDelayed(task, millis);
        }
    }

    @SuppressLint("NewApi")
    @VisibleForTesting
    void enqueueNotificationWork(AuthNotificationInfo authNotificationInfo,
                                 boolean notificationExpired) {
        // No ack work is queued when the payload had no "ack" value. optString in the parser then
        // left it empty.
        if (!Util.isEmpty(authNotificationInfo.getAck())) {
            AccountKeyAuthService.enqueueWork(
                    context,
                    NotificationIntent.createAckIntent(context,
                            authNotificationInfo.getGuid(),
                            authNotificationInfo.getAck(),
                            notificationExpired));
        }
    }

    @VisibleForTesting
    void showAuthNotification(AuthNotificationInfo notification) {
        String notificationGuid = notification.getGuid();
        Account account = (Account) ((AuthManager) AuthManager.getInstance(context))
                .getAccountByGuid(notificationGuid);

        // Unknown or inactive accounts get nothing: no stored notification, no UI and no clear
        // timer.
        if (account == null || !account.isActive()) {
            return;
        }

        // Keep the raw notification on the account until it is cleared.
        account.setPendingNotification(notification.toString());

        Intent intent = new Intent(context, AccountKeyNotificationActivity.class);
        intent.putExtra("userName", account.getUserName());
        intent.putExtra("channel", "push");
        if (!Util.isEmpty(notification.getPath())) {
            intent.putExtra("path", notification.getPath());
        }

        // When an auth screen can be shown, the display type decides whether it is partial. If
        // there is no current activity, launchAuthActivity still falls back to a notification.
        if (NotificationUtils.canShowAuthNotification(context)) {
            intent.putExtra("show_partial_screen",
                    NotificationUtils.isNotFullScreen(notification.getDisplayType()));

            Context currentActivityContext = ((AuthManager) AuthManager
                    .getInstance(context)).getActivityLifecycleHandler().getCurrentActivity();

            launchAuthActivity(currentActivityContext, intent, notificationGuid,
                    notification);
        } else {
            // show a notification
            showNotification(intent, notificationGuid, notification);
        }
        // clear the pending notification when it is expired.
        postDelayedTask(new ClearNotificationTask(context, notificationGuid),
                NotificationUtils.getRemainingMillis(notification.getExpiryTime()));
    }

}
