/*
 * Stops Flurry-sourced pushes that the device would not show, logging a discard event for them,
 * and lets everything else continue. When the request carries a remote message, it checks two
 * things depending on the Android version. On Android O and later it checks whether the
 * notification's channel is turned off. On older versions it checks whether the app's
 * notifications are off as a whole. Only a Flurry source both logs the discard and ends the chain
 * with a 499 response. Other sources pass through even when notifications are off.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.RemoteMessageSourceType
import com.yahoo.mobile.client.android.ecauction.notification.getSourceType
import com.yahoo.mobile.client.android.ecauction.notification.models.getNotificationChannelId
import com.yahoo.mobile.client.share.logging.Log

/**
 * Interceptor to log discarded Flurry notification events due to disabled by notification channel
 * or system.
 */
class FlurryNotificationDiscardEventNotificationInterceptor(
    private val notificationManager: NotificationManager,
    private val notificationManagerCompat: NotificationManagerCompat
) : NotificationInterceptor {

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val request = chain.request()
        val remoteMessage = chain.request().remoteMessage
        if (remoteMessage != null) {
            val notificationModel = chain.request().notificationModel
            val sourceType = remoteMessage.getSourceType()

            // Channels exist from API 26, so the per-channel importance check is used there. A
            // null channel id or an unknown channel leaves notificationChannel null, and the
            // request proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannelId = notificationModel.getNotificationChannelId()
                val notificationChannel = notificationChannelId?.let {
                    notificationManager.getNotificationChannel(notificationChannelId)
                }

                if (notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                    Log.w(TAG, "discarded since notifications channel is disabled")
                    if (sourceType is RemoteMessageSourceType.Flurry) {
                        sourceType.logDiscardNotificationEvent()
                        // 499: discarded
                        return NotificationResponse(request, 499)
                    }
                }
            } else {
                // Before channels, the compat manager's app-wide switch is the only signal, so a
                // disabled app discards Flurry messages in the same way.
                val notificationsEnabled = notificationManagerCompat.areNotificationsEnabled()
                if (!notificationsEnabled) {
                    Log.w(TAG, "discarded since notifications not enabled by user")
                    if (sourceType is RemoteMessageSourceType.Flurry) {
                        sourceType.logDiscardNotificationEvent()
                        return NotificationResponse(request, 499)
                    }
                }
            }
        }

        // Reached when there is no remote message, nothing is disabled, or the source is not
        // Flurry.
        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "FlurryNotificationDiscardEventNotificationInterceptor"
    }
}
