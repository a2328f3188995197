package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.buildMsgTextValue
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApi
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker

internal class ShadowfaxNotificationReceivedEventNotificationInterceptor(
    private val shadowfaxApi: ShadowfaxApi
) : NotificationInterceptor {

    /**
     * Log notification received event to FlurryTracker
     *
     * @param notificationModel notification that is logged
     */
    private fun logNotificationReceivedEvent(notificationModel: NotificationModel) {
        FlurryTracker.logEvent(
            "msg_received_notification",
            ECEventParams().setMsgTxt(notificationModel.buildMsgTextValue())
        )
    }

    /**
     * This interceptor only logs and never stops the chain.
     */
    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val notificationRequest = chain.request()
        val remoteMessage = chain.request().remoteMessage

        /**
         * Log notification event received on Shadowfax
         */
        if (remoteMessage != null) {
            // Both events are logged only for requests carrying a RemoteMessage, first on
            // Shadowfax and then to FlurryTracker.
            shadowfaxApi.logNotificationReceivedEvent(remoteMessage)
            logNotificationReceivedEvent(notificationRequest.notificationModel)
        }
        return chain.proceed(notificationRequest)
    }
}
