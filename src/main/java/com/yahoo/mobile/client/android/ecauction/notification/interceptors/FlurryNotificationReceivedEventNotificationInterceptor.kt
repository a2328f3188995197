/*
 * Reports each received Flurry push to the Flurry messaging SDK and then passes the request on.
 * The source type comes from the request's remote message, so requests without one, or from other
 * sources, are forwarded without this logging.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.flurry.android.marketing.messaging.FlurryMessaging
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.RemoteMessageSourceType
import com.yahoo.mobile.client.android.ecauction.notification.getSourceType
import com.yahoo.mobile.client.share.logging.Log

/**
 * Interceptor to log received Flurry notification events.
 */
class FlurryNotificationReceivedEventNotificationInterceptor : NotificationInterceptor {

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val request = chain.request()
        val remoteMessage = chain.request().remoteMessage
        if (remoteMessage != null) {
            val sourceType = remoteMessage.getSourceType()
            if (sourceType is RemoteMessageSourceType.Flurry) {
                Log.d(TAG, "Flurry notification received")
                FlurryMessaging.logNotificationReceived(sourceType.flurryMessage)
            }
        }

        // Logging never blocks delivery: every path, Flurry or not, continues down the chain with
        // the same request.
        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "FlurryNotificationReceivedEventNotificationInterceptor"
    }
}
