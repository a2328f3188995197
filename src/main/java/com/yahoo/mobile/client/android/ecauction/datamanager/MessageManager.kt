package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.notification.NotificationClient
import com.yahoo.mobile.client.android.ecauction.notification.NotificationRequest
import com.yahoo.mobile.client.android.ecauction.notification.buildDeleteNotificationIntent
import com.yahoo.mobile.client.android.ecauction.notification.buildNotificationId
import com.yahoo.mobile.client.android.ecauction.notification.buildNotificationIntent
import com.yahoo.mobile.client.android.ecauction.notification.getSourceType
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.ActionCodeNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.FlurryNotificationDiscardEventNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.FlurryNotificationReceivedEventNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.MatchUserNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.RedDotFlagNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.ShadowfaxNotificationDiscardEventNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.ShadowfaxNotificationReceivedEventNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.SocialServiceActiveNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.StoreNotificationNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.SubscriberNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.interceptors.UserPreferenceNotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApi
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.util.concurrent.Executors
import org.json.JSONException

/**
 * Shows the app's notifications: each request goes, on a background thread, through the
 * notification interceptors (received-event logs, the checks that drop it: notifications turned
 * off, another user's, turned off in the user's preferences, taken by an open screen; then the
 * side effects: action codes, red dots, social service, store) and last the one that posts it.
 * Engagement with a pushed notification is logged to the push library.
 */
object MessageManager {

    private var shadowfaxApi: ShadowfaxApi? = null

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * The push library, once it is started; its interceptors are left out until then.
     */
    @JvmStatic
    fun init(shadowfaxApi: ShadowfaxApi) {
        this.shadowfaxApi = shadowfaxApi
    }

    private fun createNotificationClient(context: Context): NotificationClient {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        val builder = NotificationClient.Builder(context)
        shadowfaxApi?.let { builder.addInterceptor(ShadowfaxNotificationReceivedEventNotificationInterceptor(it)) }
        builder.addInterceptor(FlurryNotificationReceivedEventNotificationInterceptor())
        shadowfaxApi?.let {
            builder.addInterceptor(ShadowfaxNotificationDiscardEventNotificationInterceptor(it, notificationManager, notificationManagerCompat))
        }
        return builder
            .addInterceptor(FlurryNotificationDiscardEventNotificationInterceptor(notificationManager, notificationManagerCompat))
            .addInterceptor(MatchUserNotificationInterceptor(ECAccountManager.instance))
            .addInterceptor(UserPreferenceNotificationInterceptor())
            .addInterceptor(SubscriberNotificationInterceptor())
            .addInterceptor(ActionCodeNotificationInterceptor())
            .addInterceptor(RedDotFlagNotificationInterceptor())
            .addInterceptor(SocialServiceActiveNotificationInterceptor())
            .addInterceptor(StoreNotificationNotificationInterceptor())
            .build()
    }

    @JvmStatic
    fun enqueueNotification(request: NotificationRequest) {
        val context = ECSuperEnvironment.getContext().applicationContext
        executor.execute {
            createNotificationClient(context).newNotification(request).execute()
        }
    }

    /**
     * The auction model of a pushed message (from Flurry or Rivendell); null when the message is
     * none of auction's or its payload does not parse.
     */
    @JvmStatic
    fun createNotificationModel(remoteMessage: RemoteMessage): NotificationModel? =
        try {
            remoteMessage.getSourceType().toNotificationModel()
        } catch (e: JSONException) {
            null
        }

    /**
     * Hands the pushed message to the notification interceptors, which show it or drop it.
     */
    @JvmStatic
    fun sendToUser(remoteMessage: RemoteMessage, model: NotificationModel): Boolean {
        enqueueNotification(
            NotificationRequest.Builder(model)
                .remoteMessage(remoteMessage)
                .notificationTag(model.notifyTag)
                .notificationId(buildNotificationId(model.notifyId))
                .notificationContentIntent(buildNotificationIntent(remoteMessage, model))
                .notificationDeleteIntent(buildDeleteNotificationIntent(remoteMessage, model))
                .build()
        )
        return true
    }

    @JvmStatic
    fun onNewToken(token: String) {
        shadowfaxApi?.injectPushToken(token)
    }

    /** A message that no service shows goes to the push library. */
    @JvmStatic
    fun sendToShadowFax(remoteMessage: RemoteMessage) {
        shadowfaxApi?.injectMessage(remoteMessage)
    }

    @JvmStatic
    fun logNotificationEngagedEvent(messageText: String?, remoteMessage: RemoteMessage, messageAction: String) {
        shadowfaxApi?.logNotificationEngagedEvent(messageText, remoteMessage, messageAction)
    }

    /**
     * Opens the notification's screen.
     */
    open class PendingIntentWrapper {
        open fun getPendingIntent(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
            PendingIntent.getActivity(context, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Tells the app that the notification was dismissed; none without an intent.
     */
    open class BroadcastPendingIntentWrapper {
        open fun getBroadcastPendingIntent(context: Context, requestCode: Int, intent: Intent?): PendingIntent? =
            intent?.let {
                PendingIntent.getBroadcast(context, requestCode, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
    }

    open class NotificationManagerCompatWrapper {
        open fun notify(context: Context, tag: String?, id: Int, notification: android.app.Notification) {
            NotificationManagerCompat.from(context).notify(tag, id, notification)
        }
    }
}
