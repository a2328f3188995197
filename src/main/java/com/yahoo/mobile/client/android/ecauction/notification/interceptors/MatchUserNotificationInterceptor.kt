/*
 * Drops user-specific notifications that are not addressed to the account currently active on the
 * device. For a fixed set of notification types, it compares the payload's association metadata
 * with the account repository's active account guid. On a match it forwards the request; otherwise
 * it ends the chain with a 401 response. All other types are forwarded without any check.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.account.AccountRepository
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel

/**
 * Interceptor to match the notification with current active user.
 */
class MatchUserNotificationInterceptor(
    private val accountRepository: AccountRepository
) : NotificationInterceptor {

    /**
     * True only when the association type is exactly "guid" and its value is non-empty and equal
     * to the active guid. A null meta or association gives false. The empty-value check stops an
     * empty value from matching an empty active guid.
     */
    private fun isTargetUser(meta: NotificationModel.Meta?): Boolean {
        return meta?.association?.type == "guid"
            && !meta?.association?.value.isNullOrEmpty()
            && meta?.association?.value == accountRepository.activeAccountGuid
    }

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val request = chain.request()
        val notificationModel = request.notificationModel

        when (val type = notificationModel.notificationType) {
            NotificationType.LISTING_QA_NEW_QUESTION,
            NotificationType.LISTING_QA_GET_REPLY,
            NotificationType.ORDER,
            NotificationType.RATING_REPLY,
            NotificationType.RATING_NEW,
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_WON,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED,
            NotificationType.BUYER_FAVORITE_ITEM_UPCOMING_ENDED,
            NotificationType.LIKED_LISTING,
            NotificationType.LIVE_BEGIN,
            NotificationType.TARGET_PROMOTION_ITEM,
            NotificationType.TARGET_PROMOTION_CMS,
            NotificationType.BROWSED_ITEM_CUT_PRICE,
            NotificationType.INTERESTED_LIVE_ROOM,
            NotificationType.REWARD_POINT,
            NotificationType.AD_EXPIRE,
            NotificationType.BROADCAST_RECEIVE_MESSAGE,
            NotificationType.CHAT_RECEIVE_MESSAGE,
            NotificationType.UN_LOGIN -> {
                // A non-matching notification returns here without calling proceed, so later
                // interceptors never see it.
                return if (isTargetUser(notificationModel.meta)) {
                    chain.proceed(request)
                } else NotificationResponse(request, 401)
            }
            else -> {
                return chain.proceed(request)
            }
        }
    }
}
