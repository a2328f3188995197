package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.util.extension.vibrate
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class SubscriberNotificationInterceptor : NotificationInterceptor {

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {

        val notificationRequest = chain.request()
        val notificationModel = notificationRequest.notificationModel
        // Stays false unless the subscriber block below sets it; while false, the request proceeds
        // down the chain.
        var isConsumed = false

        /**
         * Let subscribers consume the notification on the main thread.
         */
        runBlocking(Dispatchers.Main.immediate) {
            isConsumed = ECNotificationManager.getInstance().run {
                notifySubscribers(notificationModel.notificationType, notificationModel)
            }
        }
        return if (isConsumed) {
            /**
             * Trigger vibration
             */
            ECSuperEnvironment.getContext().vibrate()

            // 308 marks a notification consumed by a subscriber; the chain stops here, so the only
            // other effect is the vibration above.
            NotificationResponse(notificationRequest, 308)
        } else {

            chain.proceed(notificationRequest)
        }
    }


}
