package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import android.os.Build

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationListingQA
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationOrder
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSomeoneLikesYourItem
import com.yahoo.mobile.client.share.logging.Log

/**
 * This interceptor stores notification dependending on Notification Type
 */
internal class StoreNotificationNotificationInterceptor : NotificationInterceptor {

    companion object {
        private const val TAG =
            "StoreNotificationNotificationInterceptor"
    }

    /**
     * The storage instance is fetched on the first intercept, not when the interceptor is built.
     */
    private val notificationStorage by lazy {
        ECNotificationStorage.getInstance()
    }

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {

        val notificationRequest = chain.request()
        val notificationModel = notificationRequest.notificationModel
        val notificationType = chain.request().notificationModel.notificationType
        // Each branch casts the model to the class its type implies; a model whose class does not
        // match its type throws ClassCastException here and the chain stops.
        when (notificationType) {
            // Out-bid, cancelled and upcoming-end notifications all go to the BID list; only a win
            // goes to WON.
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> {

                notificationStorage.addUnreadBiddedListingsNotification(notificationModel as NotificationBidding,
                    ECConstants.BidListingType.BID)
            }

            NotificationType.BIDDING_BUYER_WON -> {
                notificationStorage.addUnreadBiddedListingsNotification(notificationModel as NotificationBidding,
                    ECConstants.BidListingType.WON)
            }

            NotificationType.LISTING_QA_GET_REPLY -> {
                notificationStorage.addUnreadListingQANotification(notificationModel as NotificationListingQA)
            }

            NotificationType.LISTING_QA_NEW_QUESTION -> {
                notificationStorage.addUnreadListingQANotification(notificationModel as NotificationListingQA)
            }

            NotificationType.ORDER -> {
                notificationStorage.addUnreadMyOrderNotification(notificationModel as NotificationOrder)
            }

            // On API 24 and above this type is not stored but still proceeds down the chain.
            NotificationType.SOMEONE_LIKES_YOUR_ITEM -> {
                // Stored only below Android 7.0 (API 24)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    notificationStorage.addSomeoneLikesYourItemNotification(notificationModel as NotificationSomeoneLikesYourItem)
                }
            }

            else -> {
                // Unlisted types are only logged; nothing is stored and the chain still proceeds.
                Log.d(
                    TAG,
                    "Unhandled notification request in $TAG with $notificationType"
                )
            }
        }

        return chain.proceed(notificationRequest)
    }
}
