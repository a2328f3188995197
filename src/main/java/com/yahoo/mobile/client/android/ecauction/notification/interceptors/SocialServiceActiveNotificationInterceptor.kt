package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType

import org.greenrobot.eventbus.EventBus

internal class SocialServiceActiveNotificationInterceptor : NotificationInterceptor {
    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val notificationRequest = chain.request()
        val notificationType = notificationRequest.notificationModel.notificationType
        // Both package states post the same event, which carries only its type, so subscribers
        // learn that the state changed but not which state.
        when (notificationType) {
            NotificationType.SOCIAL_PACKAGE_ACTIVE,
            NotificationType.SOCIAL_PACKAGE_EXPIRE -> {
                val event = ECEventObject(ECEventObject.EcEventType.SOCIAL_PACKAGE_STATE_CHANGED)
                EventBus.getDefault().post(event)
            }
            else -> {}
        }
        // Posting the event never stops the chain.
        return chain.proceed(notificationRequest)
    }
}
