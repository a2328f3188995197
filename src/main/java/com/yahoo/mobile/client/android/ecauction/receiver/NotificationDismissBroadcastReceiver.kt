/*
 * Handles the broadcast sent when a notification is dismissed. It reads the notification model
 * from the intent. When the push message is attached, it logs a dismissed engagement event. When
 * the intent carries a Flurry message, it tells Flurry the message was cancelled. On Android
 * versions before N, it also clears stored notifications for the someone-likes-your-item type.
 */
package com.yahoo.mobile.client.android.ecauction.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.flurry.android.marketing.messaging.FlurryMessaging
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSomeoneLikesYourItem
import com.yahoo.mobile.client.android.ecauction.notification.models.removeStoredNotifications

class NotificationDismissBroadcastReceiver: BroadcastReceiver() {

    companion object {
        private val TAG = NotificationDismissBroadcastReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "intent action: ${intent?.action}")
        // The safe call makes a null intent fail this check as well, so only the app's
        // notification-deleted action goes on.
        if (intent?.action != "com.yahoo.mobile.client.android.ecauction.core.notification.deleted") {
            return
        }
        // Without a model there is nothing to report, so the handler stops here and the Flurry
        // cancellation is skipped as well.
        val notificationModel: NotificationModel = intent.getParcelableExtra(
                "com.yahoo.mobile.client.android.ecauction.core.notification.model")
                ?: return
        val remoteMessage: RemoteMessage? = intent.getParcelableExtra(
                "com.yahoo.mobile.client.android.ecauction.core.notification.remoteMessage")
        if (remoteMessage != null) {
            MessageManager.logNotificationEngagedEvent(notificationModel.title, remoteMessage,
                    "dismissed")
        }
        FlurryMessaging.getFlurryMessageFromIntent(intent)?.let {
            FlurryMessaging.logNotificationCancelled(it)
        }

        // Stored notifications are cleared only below API 24, and only for like-your-item
        // notifications.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (notificationModel is NotificationSomeoneLikesYourItem) {
                notificationModel.removeStoredNotifications()
            }
        }
    }
}
