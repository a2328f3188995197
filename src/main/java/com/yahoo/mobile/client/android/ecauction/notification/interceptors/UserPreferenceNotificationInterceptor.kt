package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.share.logging.Log

import java.net.HttpURLConnection

/**
 * Lets the notification through only if the user can be notified,
 * otherwise discards it.
 */
internal class UserPreferenceNotificationInterceptor : NotificationInterceptor {

    companion object {
        private const val TAG =
            "UserPreferenceNotificationInterceptor"
    }

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {

        val notificationRequest = chain.request()
        val notificationModel = notificationRequest.notificationModel

        // canNotifyUser alone decides; when it is false, the chain ends with 403 (HTTP_FORBIDDEN)
        // and later interceptors never run.
        return if (notificationModel.canNotifyUser) {

            chain.proceed(notificationRequest)

        } else {

            Log.d(
                TAG,
                "Unhandled notification in $TAG, type: ${notificationModel.notifyType}"
            )

            NotificationResponse(notificationRequest, HttpURLConnection.HTTP_FORBIDDEN)
        }
    }
}
