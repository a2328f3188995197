/*
 * Classifies incoming push payloads into NotificationType values and builds the intents and IDs
 * used to post them. The JSONObject and NotificationModel versions of getNotificationByPromoType
 * both read a notifyType and a promoType and pass them to getNotificationType. toNotificationModel
 * then picks the concrete model class for that type and hands the JSON to NotificationModel.of.
 * buildNotificationIntent and buildDeleteNotificationIntent attach the RemoteMessage and model for
 * tap and dismiss, adding Flurry message data when the message came from Flurry.
 * buildNotificationId spreads IDs by type, and a shared counter gives id 13 a rotating suffix.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import android.content.Intent
import com.flurry.android.marketing.messaging.FlurryMessaging
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationAdExpire
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBroadcast
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBrowsedItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationChat
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationCms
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
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Field names read from the payload's nested "data" object, not from its top level.
 */
private const val FIELD_NOTIFY_TYPE = "notifyType"
private const val FIELD_PROMO_TYPE = "promoType"
/**
 * Resolved on first use and then reused; it is the context for the tap intent that targets
 * ECAuctionActivity.
 */
private val appContext by lazy { ECSuperEnvironment.getContext() }

/**
 * Scaling each base id by 100 leaves room below the next base for suffixes, e.g. id 13 becomes
 * 1300 and its suffixes give 1301 to 1320, all below 1400 for id 14.
 */
private const val NOTIFICATION_ID_TYPE_MULTIPLIER = 100
/**
 * Upper bound of the rotating suffix, so id 13 cycles through at most 20 distinct notification IDs
 * before reusing them.
 */
private const val MAX_CHAT_NOTIFICATION_SIZE = 20
/**
 * Shared by every caller of buildNotificationId; an AtomicInteger so each increment returns its
 * own value.
 */
private val idSuffixCounter by lazy { AtomicInteger() }

/**
 * Uses the model's own notifyType. Because promoType defaults to null, a "cms" or "item" model
 * resolves to UNKNOWN unless a promoType is passed.
 */
fun NotificationModel.getNotificationByPromoType(promoType: String? = null): NotificationType {
    return getNotificationType(notifyType, promoType)
}

/**
 * Pure lookup from the raw server strings. Any unmatched or null notifyType falls through every
 * branch and returns UNKNOWN.
 */
private fun getNotificationType(notifyType: String?, promoType: String?): NotificationType {
    var type = NotificationType.UNKNOWN
    when (notifyType) {
        "cms" -> {
            // Only these two promo values count for "cms". Any other value, including null, leaves
            // the type UNKNOWN.
            when (promoType) {
                "cmsPromotion" -> type = NotificationType.CMS
                "targetPromotion" -> type = NotificationType.TARGET_PROMOTION_CMS
            }
        }
        "itemqnaReply" -> type = NotificationType.LISTING_QA_GET_REPLY
        "itemqnaNew" -> type = NotificationType.LISTING_QA_NEW_QUESTION
        "itemCutPrice" -> type = NotificationType.LIKED_LISTING
        "item" -> {
            // "item" is recognised only as a targeted promotion. A plain "item" push maps to
            // UNKNOWN and so gets no model.
            if (promoType == "targetPromotion") {
                type = NotificationType.TARGET_PROMOTION_ITEM
            }
        }
        "submitOrderSuccess",
        "submitCVSOrderSuccess",
        "orderUnpayRemind",
        "orderCancel",
        "logisticsSellerReselectStore",
        "logisticsSellerReturnProcessNotPickup",
        "logisticsSellerOrderShipSendbackExpire",
        "logisticsSellerOrderCvsReturnInStore",
        "logisticsSellerOrderLost",
        "logisticsBuyerOrderShipOk",
        "logisticsBuyerNotPickup",
        "logisticsBuyerOrderArriveCvs",
        "logisticsBuyerReselectStore",
        "logisticsBuyerSellerHadDelivered",
        "notifyC2cEscrowReminderProcessNoReply",
        "notifyC2cEscrowRefundBySellerNoReply",
        "notifyC2cEscrowReminderBuyerCloseOrder",
        "notifyC2cEscrowCloseOrder",
        "notifyC2cEscrowUnhold",
        "notifyC2cEscrowUnholdByDisputeBuyerNoReply",
        "notifyC2cEscrowExtendHoldTime",
        "notifyC2cEscrowApplyRefund",
        "notifyC2cEscrowApproveRefund",
        "notifyC2cEscrowRefuseRefund",
        "notifyC2cEscrowApplyDispute",
        "notifyC2cEscrowRefund",
        "notifyC2cEscrowReminderDisputeNoReply",
        "notifyC2cEscrowDisputeBuyerTurn",
        "notifyC2cEscrowDisputeSellerTurn",
        "notifyC2cEscrowCCCancel",
        "notifyC2cEscrowCCRefund",
        "notifyC2cEscrowOverdue15ApplyCCGuide" -> type = NotificationType.ORDER
        "ratingNew" -> type = NotificationType.RATING_NEW
        "ratingReply" -> type = NotificationType.RATING_REPLY
        "buyerBiddingOutBid" -> type = NotificationType.BIDDING_BUYER_OUT_BID
        "buyerReceiveSellerCancelBid" -> type = NotificationType.BIDDING_BUYER_RECEIVE_CANCEL
        "buyerBidUpcomingEnded" -> type = NotificationType.BIDDING_BUYER_UPCOMING_ENDED
        "buyerBidWon" -> type = NotificationType.BIDDING_BUYER_WON
        "chatReceiveMessage" -> type = NotificationType.CHAT_RECEIVE_MESSAGE
        "broadcastReceive" -> type = NotificationType.BROADCAST_RECEIVE_MESSAGE
        "rewardPoint" -> type = NotificationType.REWARD_POINT
        "SellerAdTraceReportWeekly" -> type = NotificationType.SELLER_AD_TRACE_WEEKLY_REPORT
        "AdSoonExpired" -> type = NotificationType.AD_EXPIRE
        "itemBrowsedCutPrice" -> type = NotificationType.BROWSED_ITEM_CUT_PRICE
        "buyerFavoriteItemUpcomingEnded" -> type = NotificationType.BUYER_FAVORITE_ITEM_UPCOMING_ENDED
        "StreamingRoomBegin" -> type = NotificationType.LIVE_BEGIN
        "interestedLiveRoom" -> type = NotificationType.INTERESTED_LIVE_ROOM
        "newFans" -> type = NotificationType.NEW_FANS
        "SomeoneLikesYourItem" -> type = NotificationType.SOMEONE_LIKES_YOUR_ITEM
        "socialPackageActive" -> type = NotificationType.SOCIAL_PACKAGE_ACTIVE
        "socialPackageExpire" -> type = NotificationType.SOCIAL_PACKAGE_EXPIRE
        "socialPackageExpireReminder" -> type = NotificationType.SOCIAL_PACKAGE_REMINDER
        "unLogin" -> type = NotificationType.UN_LOGIN
    }
    return type
}

/**
 * Returns null for UNKNOWN or any type without a branch here. Several branches send more than one
 * type to the same model class, so the class alone does not tell those types apart.
 */
fun JSONObject.toNotificationModel(): NotificationModel? {
    val type = getNotificationByPromoType()
    return when (type) {
        NotificationType.LISTING_QA_GET_REPLY, NotificationType.LISTING_QA_NEW_QUESTION -> NotificationModel.of(this, NotificationListingQA::class.java)
        NotificationType.LIKED_LISTING -> NotificationModel.of(this, NotificationLikedItem::class.java)
        NotificationType.ORDER -> NotificationModel.of(this, NotificationOrder::class.java)
        NotificationType.TARGET_PROMOTION_ITEM -> NotificationModel.of(this, NotificationTargetPromotionForItem::class.java)
        NotificationType.TARGET_PROMOTION_CMS -> NotificationModel.of(this, NotificationTargetPromotionCms::class.java)
        NotificationType.CMS -> NotificationModel.of(this, NotificationCms::class.java)
        NotificationType.RATING_NEW, NotificationType.RATING_REPLY -> NotificationModel.of(this, NotificationRating::class.java)
        NotificationType.BIDDING_BUYER_OUT_BID, NotificationType.BIDDING_BUYER_RECEIVE_CANCEL, NotificationType.BIDDING_BUYER_WON, NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> NotificationModel.of(this, NotificationBidding::class.java)
        NotificationType.CHAT_RECEIVE_MESSAGE -> NotificationModel.of(this, NotificationChat::class.java)
        NotificationType.BROADCAST_RECEIVE_MESSAGE -> NotificationModel.of(this, NotificationBroadcast::class.java)
        NotificationType.REWARD_POINT -> NotificationModel.of(this, NotificationRaffle::class.java)
        NotificationType.SELLER_AD_TRACE_WEEKLY_REPORT -> NotificationModel.of(this, NotificationSellerAdTraceWeeklyReport::class.java)
        NotificationType.AD_EXPIRE -> NotificationModel.of(this, NotificationAdExpire::class.java)
        NotificationType.BROWSED_ITEM_CUT_PRICE, NotificationType.BUYER_FAVORITE_ITEM_UPCOMING_ENDED -> NotificationModel.of(this, NotificationBrowsedItem::class.java)
        NotificationType.LIVE_BEGIN -> NotificationModel.of(this, NotificationLive::class.java)
        NotificationType.INTERESTED_LIVE_ROOM -> NotificationModel.of(this, NotificationInterestedLiveRoom::class.java)
        NotificationType.NEW_FANS -> NotificationModel.of(this, NotificationNewFans::class.java)
        NotificationType.SOMEONE_LIKES_YOUR_ITEM -> NotificationModel.of(this, NotificationSomeoneLikesYourItem::class.java)
        NotificationType.SOCIAL_PACKAGE_ACTIVE -> NotificationModel.of(this, NotificationSocialPackageActive::class.java)
        NotificationType.SOCIAL_PACKAGE_EXPIRE, NotificationType.SOCIAL_PACKAGE_REMINDER -> NotificationModel.of(this, NotificationSocialPackageExpire::class.java)
        NotificationType.UN_LOGIN -> NotificationModel.of(this, NotificationUnLogin::class.java)
        else -> null
    }
}

/**
 * getJSONObject throws JSONException when "data" is absent or not an object. optString does not
 * throw, so missing fields just fail to match and lead to UNKNOWN.
 */
fun JSONObject.getNotificationByPromoType(): NotificationType {
    val notifyType = getJSONObject("data")
            .optString(FIELD_NOTIFY_TYPE)
    val promoType = getJSONObject("data")
            .optString(FIELD_PROMO_TYPE)
    return getNotificationType(notifyType, promoType)
}

/**
 * Builds the tap intent. actionIndex -1 stands for a tap on the notification body, and other
 * values for an action button.
 */
fun buildNotificationIntent(
        message: RemoteMessage? = null,
        model: NotificationModel,
        actionIndex: Int = -1
): Intent = Intent(appContext, ECAuctionActivity::class.java).apply {
    // The message is nullable, so a model-only notification still carries its model for
    // ECAuctionActivity to read.
    putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.remoteMessage", message)
    putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.model", model)
    putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.actionIndex", actionIndex)
    // Analytics session tagging marks the launch as coming from a notification.
    putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.NOTIFICATION.toString());
    // Falls back to topicId when meta or its rid is null.
    val sessionName = model.meta?.rid ?: model.topicId
    putExtra("com.quatador.mobile.analytics.session_name", sessionName);
    // Assigning replaces any earlier flags. SINGLE_TOP reuses an ECAuctionActivity already at the
    // top of the task instead of stacking a new one.
    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    // Intent.filterEquals ignores extras, so encoding notifyTag and the action index in the action
    // keeps intents for different tags and buttons distinct.
    val baseAction = if (model.notifyTag.isNullOrEmpty()) {
        "com.yahoo.mobile.client.android.ecauction.core.notification.action"
    } else {
        "com.yahoo.mobile.client.android.ecauction.core.notification.action_${model.notifyTag}"
    }
    // Example: tag "chat" with index 2 gives "...action_chat#2"; with index -1 it stays
    // "...action_chat".
    action = if (actionIndex != -1) "$baseAction#$actionIndex" else baseAction

    // Only a Flurry source gets the extra Flurry payload; null messages and other sources skip it.
    val sourceType = message?.getSourceType()
    if (sourceType is RemoteMessageSourceType.Flurry) {
        FlurryMessaging.addFlurryMessageToIntentExtras(this, sourceType.flurryMessage)
    }
}

/**
 * Has an action but no component, so this intent is implicit. It carries no action index or
 * session extras, only the message, the model and any Flurry data.
 */
fun buildDeleteNotificationIntent(
        message: RemoteMessage? = null,
        model: NotificationModel
): Intent = Intent("com.yahoo.mobile.client.android.ecauction.core.notification.deleted").apply {
    putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.remoteMessage", message)
    putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.model", model)
    val sourceType = message?.getSourceType()
    if (sourceType is RemoteMessageSourceType.Flurry) {
        FlurryMessaging.addFlurryMessageToIntentExtras(this, sourceType.flurryMessage)
    }
}

/**
 * Example: id 5 gives 500 and every id-5 notification shares that ID, while id 13 gives 1300 plus
 * a suffix of 1 to 20.
 */
fun buildNotificationId(id: Int): Int {
    var tmpId = id * NOTIFICATION_ID_TYPE_MULTIPLIER
    // Chat notifications get a rotating suffix so several can be shown at once
    if (id == 13) {
        tmpId = appendNotificationIdSuffix(tmpId)
    }
    return tmpId
}

/**
 * On a single thread the counter is reset to 0 only when it sits at exactly 20, and
 * incrementAndGet then returns 1. The suffixes therefore run 1, 2, … 20, 1, so the 21st call
 * reuses 1301.
 */
private fun appendNotificationIdSuffix(id: Int): Int =
        id + run {
            idSuffixCounter.compareAndSet(MAX_CHAT_NOTIFICATION_SIZE, 0)
            idSuffixCounter.incrementAndGet()
        }
