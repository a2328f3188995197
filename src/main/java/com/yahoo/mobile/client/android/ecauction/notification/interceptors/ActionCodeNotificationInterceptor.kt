/*
 * Records an action code on the account manager for promotional and content-style notifications,
 * then always hands the request on unchanged. It reads the request's notification model, chooses
 * by notification type, and for the matching types calls the model's buildActCo extension. No
 * branch stops the chain.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.buildActCo
import com.yahoo.mobile.client.share.logging.Log

/**
 * Interceptor to parse action code from the notification payload.
 *
 * The action code in notification is set to the
 * [com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager].
 */
class ActionCodeNotificationInterceptor(
    private val accountManager: ECAccountManager = ECAccountManager.getInstance()
) : NotificationInterceptor {

    /**
     * Only the five listed types overwrite accountManager.actCo, so any earlier value stays in
     * place for every other type. Unmatched types are only logged at debug level.
     */
    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        val request = chain.request()
        val notificationModel = request.notificationModel

        when (val type = notificationModel.notificationType) {
            NotificationType.CMS,
            NotificationType.TARGET_PROMOTION_CMS,
            NotificationType.TARGET_PROMOTION_ITEM,
            NotificationType.BROWSED_ITEM_CUT_PRICE,
            NotificationType.INTERESTED_LIVE_ROOM -> {
                accountManager.actCo = notificationModel.buildActCo()
            }
            else -> {
                Log.d(TAG, "Unhandled notification in $TAG, type: $type")
            }
        }

        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "ActionCodeNotificationInterceptor"
    }
}
