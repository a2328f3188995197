/*
 * Turns an incoming Firebase RemoteMessage into a NotificationModel, with one subclass for each
 * push source. Rivendell reads two JSON strings from the message data and merges them under
 * data/meta keys. It picks a model class from the promo type and remembers the last model it
 * parsed, so a later discard can be logged with that model's title. Flurry converts the message
 * through FlurryMessaging when it is constructed and builds a NotificationCommon from the title,
 * body and deeplink. Unknown never yields a model, and Rivendell logs a discard only if
 * toNotificationModel has already succeeded.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import com.flurry.android.marketing.messaging.FlurryMessaging
import com.flurry.android.marketing.messaging.notification.FlurryMessage
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationAdExpire
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBroadcast
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBrowsedItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationChat
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationCms
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationCommon
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationInterestedLiveRoom
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationLikedItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationListingQA
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationLive
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationNewFans
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationOrder
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationRaffle
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationRating
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSellerAdTraceWeeklyReport
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSocialPackageActive
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSocialPackageExpire
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSomeoneLikesYourItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationTargetPromotionCms
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationTargetPromotionForItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationUnLogin
import com.yahoo.mobile.client.android.ecauction.notification.models.buildNotificationTitle
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApi
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

/**
 * Key in the remote message's data map whose value is the payload as a JSON string.
 */
private const val RIVENDELL_DATA = "data"

/**
 * Key in the remote message's data map whose value is the meta part as a JSON string.
 */
private const val RIVENDELL_META = "rmeta"

/**
 * Keys of the merged JSONObject that parseToNotificationModel reads back. The data key is the same
 * literal as RIVENDELL_DATA, but the meta key is renamed from rmeta.
 */
private const val NOTIFICATION_MODEL_DATA = "data"

private const val NOTIFICATION_MODEL_META = "meta"

sealed class RemoteMessageSourceType: NotificationModelConverter {

    companion object {
        /**
         * Log tag shared by the nested types; Flurry uses it for its debug line.
         */
        protected const val TAG = "RemoteMessageSourceType"
    }

    data class Rivendell(val remoteMessage: RemoteMessage): RemoteMessageSourceType() {

        /**
         * Stays null until a parse succeeds. A later call that returns null leaves the previous
         * model in place, because it is assigned only inside also on a non-null result.
         */
        private var model: NotificationModel? = null

        override fun toNotificationModel(): NotificationModel? {
            // 1. extract { data: { ... }, meta: { ... } } from remote message
            val rivendellData = remoteMessage.data?.get(RIVENDELL_DATA)?.let { JSONObject(it) } ?: return null
            // Both strings are required, and if either key is missing the method returns null
            // without touching model. A malformed string makes the JSONObject constructor throw
            // JSONException, which is not caught here.
            val rivendellMeta = remoteMessage.data?.get(RIVENDELL_META)?.let { JSONObject(it) } ?: return null

            // Rebuilds the payload under the keys that parseToNotificationModel reads, so the
            // model parser sees the same shape for every promo type.
            val rivendellJSON = JSONObject().apply {
                put(NOTIFICATION_MODEL_DATA, rivendellData)
                put(NOTIFICATION_MODEL_META, rivendellMeta)
            }

            // 2. parse into the model matching the promo type, keeping the last successful one
            return rivendellJSON.toNotificationModel()?.also { model = it }
        }

        /*
         * This function should be called when a push notification is actually discarded.
         */
        fun logDiscardNotificationEvent(shadowfaxApi: ShadowfaxApi, errorType: String) {
            // Does nothing if toNotificationModel has never produced a model for this message.
            model?.let {
                shadowfaxApi.logDiscardNotificationEvent(it.buildNotificationTitle(), remoteMessage, errorType, emptyMap())
            }
        }

        /**
         * The function is reified so that T::class.java can be handed to ECDataModel. If the data
         * object is absent it returns null, even when meta is present.
         */
        private inline fun <reified T : NotificationModel> JSONObject.parseToNotificationModel(): T? {
            val data = optJSONObject(NOTIFICATION_MODEL_DATA)
            val meta = optJSONObject(NOTIFICATION_MODEL_META)

            return if (data != null) {
                ECDataModel.parseArgument(data.toString(), T::class.java)?.apply {
                    // If meta is absent, null is passed to parseArgument, and whatever that
                    // returns is stored as the meta.
                    this.meta = ECDataModel.parseArgument(meta?.toString(), NotificationModel.Meta::class.java)
                }
            } else {
                null
            }
        }

        private fun JSONObject.toNotificationModel(): NotificationModel? {
            // The promo type decides which model class the data is parsed into. Some classes serve
            // several types; for example, the four bidding types all become NotificationBidding.
            return when (this.getNotificationByPromoType()) {
                NotificationType.LISTING_QA_GET_REPLY,
                NotificationType.LISTING_QA_NEW_QUESTION -> parseToNotificationModel<NotificationListingQA>()

                NotificationType.LIKED_LISTING -> parseToNotificationModel<NotificationLikedItem>()

                NotificationType.ORDER -> parseToNotificationModel<NotificationOrder>()

                NotificationType.TARGET_PROMOTION_ITEM -> parseToNotificationModel<NotificationTargetPromotionForItem>()

                NotificationType.TARGET_PROMOTION_CMS -> parseToNotificationModel<NotificationTargetPromotionCms>()

                NotificationType.CMS -> parseToNotificationModel<NotificationCms>()

                NotificationType.RATING_NEW,
                NotificationType.RATING_REPLY -> parseToNotificationModel<NotificationRating>()

                NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
                NotificationType.BIDDING_BUYER_OUT_BID,
                NotificationType.BIDDING_BUYER_WON,
                NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> parseToNotificationModel<NotificationBidding>()

                NotificationType.BROWSED_ITEM_CUT_PRICE,
                NotificationType.BUYER_FAVORITE_ITEM_UPCOMING_ENDED -> parseToNotificationModel<NotificationBrowsedItem>()

                NotificationType.LIVE_BEGIN -> parseToNotificationModel<NotificationLive>()

                NotificationType.INTERESTED_LIVE_ROOM -> parseToNotificationModel<NotificationInterestedLiveRoom>()

                NotificationType.CHAT_RECEIVE_MESSAGE -> parseToNotificationModel<NotificationChat>()

                NotificationType.BROADCAST_RECEIVE_MESSAGE -> parseToNotificationModel<NotificationBroadcast>()

                NotificationType.REWARD_POINT -> parseToNotificationModel<NotificationRaffle>()

                NotificationType.AD_EXPIRE -> parseToNotificationModel<NotificationAdExpire>()

                NotificationType.SELLER_AD_TRACE_WEEKLY_REPORT -> parseToNotificationModel<NotificationSellerAdTraceWeeklyReport>()

                NotificationType.NEW_FANS -> parseToNotificationModel<NotificationNewFans>()

                NotificationType.SOMEONE_LIKES_YOUR_ITEM -> parseToNotificationModel<NotificationSomeoneLikesYourItem>()

                NotificationType.SOCIAL_PACKAGE_ACTIVE -> parseToNotificationModel<NotificationSocialPackageActive>()

                NotificationType.SOCIAL_PACKAGE_REMINDER,
                NotificationType.SOCIAL_PACKAGE_EXPIRE -> parseToNotificationModel<NotificationSocialPackageExpire>()

                // Any other promo type falls through to null, so model keeps its earlier value.
                NotificationType.UN_LOGIN -> parseToNotificationModel<NotificationUnLogin>()

                else -> null
            }
        }


    }

    data class Flurry(val remoteMessage: RemoteMessage): RemoteMessageSourceType() {

        /**
         * Converted eagerly when the instance is created, so both toNotificationModel and the
         * discard log work from this one FlurryMessage.
         */
        val flurryMessage: FlurryMessage = FlurryMessaging.convertFcmMessageToFlurryMessage(remoteMessage)

        override fun toNotificationModel(): NotificationModel? {
            val title = flurryMessage.title
            val body = flurryMessage.body
            // May be null; it is passed to the builder unchanged, while a null title or body
            // becomes an empty string.
            val universalLink = flurryMessage.appData["deeplink"]

            Log.d(TAG, "type: Flurry, title: $title, body: $body, universal link: $universalLink")

            return NotificationCommon.Builder()
                .title(title.orEmpty())
                .body(body.orEmpty())
                .universalLink(universalLink)
                .build()
                .apply {
                    // Every Flurry push gets the same fixed topic id, whatever its content.
                    topicId = TOPIC_ID
                }
        }

        fun logDiscardNotificationEvent() {
            // Reports the cancellation to Flurry for the converted message. It does not depend on
            // toNotificationModel having run first.
            FlurryMessaging.logNotificationCancelled(flurryMessage)
        }

        companion object {
            private const val TOPIC_ID = "flurryPush"
        }
    }

    /**
     * Wraps messages from no recognised source; it always returns null, so no notification model
     * is produced for them.
     */
    data class Unknown(val remoteMessage: RemoteMessage): RemoteMessageSourceType() {

        override fun toNotificationModel(): NotificationModel? {
            return null
        }

    }
}
