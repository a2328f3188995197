/*
 * Replays at most one stored auth notification per call. showPendingNotification does nothing
 * while an AccountKeyNotificationActivity is current; otherwise it finds the first active account
 * holding a pending payload and passes it to handlePendingAccount. That method parses the payload,
 * clears it when it is unreadable or expired, and otherwise runs a status-check task marked as
 * launched from push.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;

import org.json.JSONException;

public class PendingNotificationHandler implements ActivityLifecycleDetector.IPendingNotificationHandler {

    @Override
    public void showPendingNotification(@NonNull Context context) {
        final AuthManager authManager = (AuthManager)AuthManager.getInstance(context);
        ActivityLifecycleHandler activityLifecycleHandler =  authManager.getActivityLifecycleHandler();
        Activity activity = activityLifecycleHandler.getCurrentActivity();
        // if current activity is AccountKeyNotificationActivity, do nothing.
        if (activity instanceof AccountKeyNotificationActivity) {
            return;
        }

        List<IAccount> accounts = authManager.getAllAccountsList();
        // Stops at the first match, so accounts are tried in list order and only one is handled
        // per call.
        for (IAccount account : accounts){
            String notification = ((Account)account).getPendingNotification();
            if (account.isActive() && !TextUtils.isEmpty(notification)) {
                handlePendingAccount(context, account);
                return;
            }
        }
    }

    CheckYakStatusTask createCheckYakStatusTask(Context context) {
        CheckYakStatusTask checkYakStatusTask = new CheckYakStatusTask(context);
        // Overridable factory; the task is marked as launched from push.
        checkYakStatusTask.setLaunchedFrom("push");
        return checkYakStatusTask;
    }

    @VisibleForTesting
    void handlePendingAccount(Context context, IAccount account) {
        Account account1 = (Account)account;
        String notification = account1.getPendingNotification();
        if (TextUtils.isEmpty(notification)) {
            return;
        }
        AuthNotificationInfo authNotificationInfo;
        try {
            // An unparseable payload is cleared so it does not stay pending.
            authNotificationInfo = AuthNotificationInfo.fromJson(notification);
        } catch (JSONException e) {
            account1.clearPendingNotification();
            return;
        }

        // An expired payload is cleared instead of shown; a payload with no expiry date is not
        // treated as expired.
        if (NotificationUtils.isExpired(authNotificationInfo.getExpiryTime())) {
            account1.clearPendingNotification();
            return;
        }

        CheckYakStatusTask checkDeviceTask = createCheckYakStatusTask(context);
        // The pending payload is not cleared on this path.
        checkDeviceTask.execute(authNotificationInfo);
    }
}
