package com.yahoo.mobile.client.android.ecstore.notification

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECNotification
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Posts one notification on the default channel from an ECNotification JSON [content]: its title
 * and alert show, and a tap opens ECStoreActivity with the content as a NOTIFICATION intent (the
 * deep link controller hands it to the notification controller, which also cancels it). A push
 * meant for one user (guid) shows only while that user is signed in.
 */
class NotificationBuilder {

    private var content: String? = null
    private var remoteMessage: RemoteMessage? = null
    private var topic: String? = null
    private var guid: String? = null
    private var bigTextStyle = false

    fun setContent(content: String?) = apply { this.content = content }

    fun setRemoteMessage(remoteMessage: RemoteMessage?) = apply { this.remoteMessage = remoteMessage }

    fun setTopic(topic: String?) = apply { this.topic = topic }

    fun setGuid(guid: String?) = apply { this.guid = guid }

    fun setBigTextStyle(bigTextStyle: Boolean) = apply { this.bigTextStyle = bigTextStyle }

    /**
     * Returns whether a notification was posted.
     */
    fun send(): Boolean {
        val data = ECNotification.parse(content)?.data ?: return false
        if (!guid.isNullOrBlank() && guid != ECAccountUtils.currentAccount?.guid) {
            return false
        }
        val context = ContextRegistry.getApplicationContext()
        val notificationId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val intent = Intent(context, ECStoreActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(ECConstants.ARG_INTENT_TYPE, ECConstants.IntentType.NOTIFICATION.name)
            .putExtra(ECConstants.ARG_INTENT_CONTENT, content)
            .putExtra(ECConstants.ARG_NOTIFICATION_ID, notificationId.toString())
            .putExtra(ECConstants.ARG_INTENT_REMOTE_MESSAGE, remoteMessage)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        val builder = NotificationCompat.Builder(context, ECConstants.NOTIFICATION_CHANNEL_ID_DEFAULT)
            .setSmallIcon(R.drawable.sto_ic_notification)
            .setContentTitle(data.title)
            .setContentText(data.alert)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags))
        if (bigTextStyle) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(data.alert))
        }
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        return true
    }
}
