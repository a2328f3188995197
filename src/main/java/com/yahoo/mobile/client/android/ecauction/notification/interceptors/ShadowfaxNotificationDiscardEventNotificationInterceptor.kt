package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import android.app.NotificationManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.RemoteMessageSourceType
import com.yahoo.mobile.client.android.ecauction.notification.getSourceType
import com.yahoo.mobile.client.android.ecauction.notification.models.getNotificationChannelId
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApi
import com.yahoo.mobile.client.share.logging.Log

/**
 * This interceptor check aggregation of system settings and discard notification
 * if the settings is not enabled.
 *
 * When user disabled app notifications
 * - for Android 8.0 (API 26) and above, we check at the channel level
 * - for Android 7.1.1 (API 25) and below, we check at the app level instead
 */
internal class ShadowfaxNotificationDiscardEventNotificationInterceptor(
    private val shadowfaxApi: ShadowfaxApi,
    private val notificationManager: NotificationManager,
    private val notificationManagerCompat: NotificationManagerCompat
) : NotificationInterceptor {

    companion object {
        private const val TAG =
            "ShadowfaxNotificationDiscardEventNotificationInterceptor"
    }

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {

        val notificationRequest = chain.request()
        val remoteMessage = chain.request().remoteMessage

        // Requests without a RemoteMessage skip both settings checks and always proceed down the
        // chain.
        if (remoteMessage != null) {

            val notificationModel = chain.request().notificationModel
            val sourceType = remoteMessage.getSourceType()

            // Check for disabled system app notification settings for Android 8.0 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the model has no channel id, or no channel exists for that id,
                // notificationChannel is null, the importance check below is false and the
                // notification proceeds.
                val notificationChannel = notificationModel.getNotificationChannelId()?.let {
                    notificationManager.getNotificationChannel(it)
                }

                // discard notification if notification channel is disabled
                if (notificationChannel?.importance == NotificationManager.IMPORTANCE_NONE) {
                    Log.w(TAG, "discarded since notifications channel is disabled")

                    /**
                     * We only send the discard event for RemoteMessage sourced from Rivendell.
                     */
                    if (sourceType is RemoteMessageSourceType.Rivendell) {
                        sourceType.logDiscardNotificationEvent(shadowfaxApi, "notifications channel is disabled")
                        // 499 marks a discarded notification; returning here ends the chain, so
                        // later interceptors never run.
                        return NotificationResponse(notificationRequest, 499)
                    }
                }
            } else {
                // Check for disabled system app notification settings for Android 7.1.1 and below
                if (!notificationManagerCompat.areNotificationsEnabled()) {
                    Log.w(TAG, "discarded since notifications not enabled by user")

                    /**
                     * We only send the discard event for RemoteMessage sourced from Rivendell.
                     */
                    if (sourceType is RemoteMessageSourceType.Rivendell) {
                        sourceType.logDiscardNotificationEvent(shadowfaxApi, "notifications not enabled by user")
                        return NotificationResponse(notificationRequest, 499)
                    }
                }
            }
        }
        // Non-Rivendell sources reach this line even when notifications are disabled; only the
        // warning above records them.
        return chain.proceed(notificationRequest)
    }
}
