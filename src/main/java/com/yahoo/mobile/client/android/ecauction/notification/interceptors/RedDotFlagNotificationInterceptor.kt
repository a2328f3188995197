/*
 * Raises red dot flags on the notification manager singleton for question-and-answer, order and
 * bidding notifications, then always forwards the request. The flag value depends on the
 * notification type, and for orders also on the model's view type. Other types only produce a
 * debug log.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.share.logging.Log

/**
 * Interceptor to set red dot flags for incoming notifications.
 */
class RedDotFlagNotificationInterceptor : NotificationInterceptor {

    /**
     * Fetched once when the interceptor is built and reused for every request.
     */
    private val notificationManager = ECNotificationManager.getInstance()

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val request = chain.request()
        when (val type = chain.request().notificationModel.notificationType) {
            NotificationType.LISTING_QA_GET_REPLY -> {
                notificationManager.addRedDotFlag(2)
            }
            NotificationType.LISTING_QA_NEW_QUESTION -> {
                notificationManager.addRedDotFlag(1)
            }
            // The two checks are independent. A buyer order adds 32, a seller order adds 16, and
            // any other view type adds no flag.
            NotificationType.ORDER -> {
                val viewType = chain.request().notificationModel.viewType
                if (viewType == ECConstants.OrderViewType.BUYER) {
                    notificationManager.addRedDotFlag(32)
                }
                if (viewType == ECConstants.OrderViewType.SELLER) {
                    notificationManager.addRedDotFlag(16)
                }
            }
            // Out-bid, received-cancel and upcoming-ended bids all share the value 64, while a win
            // gets its own value of 128.
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> {
                notificationManager.addRedDotFlag(64)
            }
            NotificationType.BIDDING_BUYER_WON -> {
                notificationManager.addRedDotFlag(128)
            }
            else -> {
                Log.d(TAG, "Unhandled notification request in $TAG with $type")
            }
        }

        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "RedDotFlagNotificationInterceptor"
    }
}
