package com.quatador.mobile.platform.phoenix.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The intents of an account key notification: the notification itself (opening the given screen),
 * its yes and no actions and the acknowledgement, the last three handled by AccountKeyAuthService.
 */
final class NotificationIntent {
    static final String CHANNEL_ID = "phoenix_sdk_notification_channel";
    static final String ACTION_YES = "com.yahoo.android.account.auth.yes";
    static final String ACTION_NO = "com.yahoo.android.account.auth.no";
    static final String ACTION_ACK = "com.yahoo.android.account.auth.ack";

    private NotificationIntent() {
    }

    private static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    static NotificationCompat.Builder createNotificationBuilder(Context context, Intent intent, String guid, String message) {
        final PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationUtils.getAuthNotificationId(guid),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(NotificationUtils.getPushNotificationIcon(context))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
    }

    /** The yes or no answer to the request of the notification. */
    static PendingIntent createActionIntent(Context context, String action, AuthNotificationInfo info) {
        final Intent intent = new Intent(context, AccountKeyAuthService.class).setAction(action)
                .putExtra("guid", info.getGuid())
                .putExtra("path", info.getPath())
                .putExtra("actionPath", ACTION_YES.equals(action) ? info.getYesV3() : info.getNoV3());
        return PendingIntent.getService(context, (action + info.getGuid()).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable());
    }

    /** Tells the server that the notification arrived (and whether it had already expired). */
    static Intent createAckIntent(Context context, String guid, String ackPath, boolean isExpired) {
        return new Intent(context, AccountKeyAuthService.class).setAction(ACTION_ACK)
                .putExtra("guid", guid)
                .putExtra("ackPath", ackPath)
                .putExtra("isExpired", isExpired);
    }
}
