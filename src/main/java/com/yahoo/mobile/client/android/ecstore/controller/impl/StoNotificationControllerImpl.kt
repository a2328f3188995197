/*
 * Turns a notification payload into navigation inside the app and then records that it was opened.
 * processNewIntent is the entry point: it sets launch-tracking flags, posts the handling to the
 * given Handler, and cancels the shown system notification by its numeric id. The String overload
 * of handleNotification parses the payload and hands the result to the private overload. That
 * overload stops if the activity's state is already saved, then picks a tab switch, fragment push
 * or activity launch from the notification type. It then marks the Mbox message clicked and logs
 * to the Flurry, Splunk and Shadowfax trackers, with some of that skipped for in-app reminders.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.app.NotificationManager
import android.content.Context
import android.os.Handler

import androidx.fragment.app.FragmentActivity

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.controller.StoNotificationController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECNotification
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.OrderTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRunnable
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECEcouponPromotionDetailsFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMarketingActivityFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyVoucherFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECOrderDetailsFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECOrderRatingListFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECSearchSdkStoreSubCategoryFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothFragment
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.findLifecycleDetector
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.MboxHostEnv
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.util.HashMap

class StoNotificationControllerImpl(
    private val activity: FragmentActivity,
    private val tabBarController: TabBarController,
    private val navigationController: NavigationController
) : StoNotificationController {

    /**
     * When ECNotification.parse gives null, the payload is dropped with no navigation and no
     * logging.
     */
    override fun handleNotification(notification: String?, remoteMessage: RemoteMessage?) {
        ECNotification.parse(notification)?.let {
            handleNotification(it, remoteMessage)
        }
    }

    override fun processNewIntent(
        handler: Handler,
        content: String?,
        remoteMessage: RemoteMessage?,
        notificationId: String?
    ) {
        // Both flags are set synchronously, before the posted handling runs, so trackers already
        // see the launch as intent-driven when navigation happens.
        ColdStartTracker.setColdStartRefreshContentTimeLogged()
        OrderTracker.isAppLaunchByIntent = true
        // Posting defers the handling until the Handler's looper reaches it, so this call returns
        // before any navigation; the cancel below therefore runs first.
        handler.post(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(activity: FragmentActivity) {
                // The activity can be finishing or destroyed by the time the runnable runs, so
                // handling is skipped unless isValid reports true.
                if (activity.isValid()) {
                    handleNotification(content, remoteMessage)
                }
            }
        })

        // The id arrives as a string and must parse as an Int: "42" cancels notification 42, "abc"
        // throws NumberFormatException, which is logged and ignored, and null or empty cancels
        // nothing.
        notificationId?.let {
            if (it.isNotEmpty()) {
                try {
                    val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(it.toInt())
                } catch (e: NumberFormatException) {
                    YCrashManager.logHandledException(e)
                }
            }
        }
    }

    private fun handleNotification(notification: ECNotification, remoteMessage: RemoteMessage?) {
        // A saved instance state ends the method before any navigation or logging; with no
        // lifecycle detector found, handling goes on.
        findLifecycleDetector(activity)?.let {
            if (it.isSavedInstanceState) return
        }

        // A notification without data or without a type is neither navigated to nor logged.
        notification.data?.let { data ->
            data.type?.let { type ->
                when (type) {
                    ECNotification.NotificationType.DISCOVERY_STREAM -> {
                        // Switches to the discovery tab and then empties that tab's back stack, so
                        // the tab's root screen is what shows.
                        tabBarController.bringTo(ECConstants.ECStoreTab.DISCOVERY_STREAM)
                        navigationController.getCurrentTabFragmentController()?.clearBackStackImmediate()
                    }
                    // Missing ids are passed on as empty strings rather than null, here and in the
                    // pushes and launches below.
                    ECNotification.NotificationType.STORE_MAIN_PAGE -> navigationController.pushChildFragment(
                        StoBoothFragment.newInstance(storeId = data.storeId ?: ""))
                    // Launches go through the activity's result controller; when none is found
                    // nothing opens, but the logging below still runs.
                    ECNotification.NotificationType.PRODUCT_ITEM -> findActivityResultController(activity)?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(data.productId ?: ""))
                    ECNotification.NotificationType.AMOUNT_PROMOTION, ECNotification.NotificationType.PRICE_PROMOTION -> findActivityResultController(activity)?.launchPromotionDetail(ECPromotionDetailActivity.ActivityRequest(promotionId = data.promotionId ?: "", boothId = data.storeId ?: ""))
                    ECNotification.NotificationType.ECOUPON_PROMOTION -> navigationController.pushChildFragment(ECEcouponPromotionDetailsFragment.newInstance(
                            promotionTypeValueStr = data.promotionId, sellerId = data.storeId, link = null), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.MARKET_ACTIVITY -> navigationController.pushChildFragment(ECMarketingActivityFragment.newInstance(moduleId = data.moduleId, moduleKey = data.moduleKey), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.STORE_SEARCH -> navigationController.pushChildFragment(SearchResultFragment.newInstanceWithStoreId(storeId = data.storeId
                            ?: "", keyword = data.searchKeyword), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.STORE_CATEGORY -> navigationController.pushChildFragment(ECSearchSdkStoreSubCategoryFragment.newInstance(storeId = data.storeId
                            ?: "", storeCategoryId = data.categoryId), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.ORDER -> navigationController.pushChildFragment(ECOrderDetailsFragment.newInstance(orderId = data.orderId ?: ""), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.PRODUCT_REVIEW -> navigationController.pushChildFragment(ECOrderRatingListFragment.newInstanceWithTransactionId(transactionId = data.transactionId
                            ?: ""), R.anim.sto_enter, R.anim.sto_exit)
                    // The uri field wins and universalLink is used only when uri is null.
                    ECNotification.NotificationType.URI -> UriUtils.pushFragmentByUri(data.uri ?: data.universalLink, activity, false, null)
                    ECNotification.NotificationType.VOUCHER -> navigationController.pushChildFragment(ECMyVoucherFragment.newInstance(), R.anim.sto_enter, R.anim.sto_exit)
                    ECNotification.NotificationType.SHOPPING_CART -> {
                        // Opening the cart tab is also logged to YI13NTracker under the
                        // "cart_reminders" category.
                        tabBarController.bringTo(ECConstants.ECStoreTab.SHOPPING_CART)
                        YI13NTracker.logEvent("open_notification", ECEventParams(
                            "cart_reminders", "open", null, null, null, 0, 0, null))
                    }
                    ECNotification.NotificationType.PRODUCT_COLLECTION_NEW_COUPON -> {
                        tabBarController.bringToFavoriteTab(activity, ECConstants.ECMyFavoriteTab.PRODUCT)
                        SplunkTracker.logECouponReminder(data.storeIds, "open")
                    }
                    // Types not listed here, including any added later, navigate nowhere but still
                    // reach the logging below.
                    ECNotification.NotificationType.CHAT_RECEIVE_MESSAGE -> tabBarController.bringToChatroom(activity, peerUserId = data.imuuid ?: "")
                    else -> {}
                }

                // The Mbox click status is sent only for push notifications, not in-app reminders,
                // that carry a non-empty message id.
                data.messageId?.let { messageId ->
                    if (!notification.isInAppReminder && !messageId.isNullOrEmpty()) {
                        // Without Mbox user info, only the Mbox status update is skipped; the
                        // Flurry, Splunk and Shadowfax logging below still runs.
                        val mboxUserInfo = ECAccountUtils.getMboxUserInfo() ?: return@let
                        // The host environment is set to Production before every status update, so
                        // the adapter below talks to that environment.
                        MboxEnvironment.getInstance().setHostEnvironment(MboxHostEnv.Production)
                        MboxClientAdapter().updateMessageStatus(mboxUserInfo.cookie, messageId, MboxMessageStatus.Clicked, MboxMessageStatusCallback())
                    }
                }

                // Flurry target type identifies what the notification points to
                val targetType = when(type) {
                    ECNotification.NotificationType.STORE_MAIN_PAGE -> data.storeId
                    ECNotification.NotificationType.PRODUCT_ITEM -> data.productId
                    // Nullable strings are joined with plus, so storeId "12" and promotionId "7"
                    // give "127", and a null part appears as the text "null".
                    ECNotification.NotificationType.AMOUNT_PROMOTION, ECNotification.NotificationType.PRICE_PROMOTION, ECNotification.NotificationType.ECOUPON_PROMOTION -> data.storeId + data.promotionId
                    ECNotification.NotificationType.STORE_SEARCH -> data.storeId + data.searchKeyword
                    ECNotification.NotificationType.STORE_CATEGORY -> data.storeId + data.categoryId
                    else -> "na"
                }

                // targetId carries the type's id and targetName the notification title, alongside
                // the target type worked out above.
                ECFlurryParams().apply {
                    targetId = type.id
                    targetName = data.title
                    this.targetType = targetType
                }.let {
                    FlurryTracker.logFlurryEvent("applaunch_notification", it)
                }

                // The Splunk click event is logged for every handled notification, in-app
                // reminders included.
                SplunkTracker.logNotification(notification, "click")

                // Everything in this block is for push notifications only.
                if (!notification.isInAppReminder) {
                    // The Shadowfax engagement event needs the RemoteMessage for its metadata, so
                    // it is skipped when none was passed in.
                    remoteMessage?.apply {
                        ShadowfaxAnalytics.logNotificationEngagedEvent(
                            data.title,
                            ShadowfaxMetaData.from(remoteMessage),
                            "text",
                            "open",
                            HashMap<String, String>()
                        )
                    }

                    ECFlurryParams().apply {
                        msgTxt = notification.dataTeamI13nText
                    }.let {
                        FlurryTracker.logFlurryEvent("msg_read_notification", it)
                    }

                    // The co-server name values are updated only when csn1 is present and
                    // non-empty; csn2 and actc are passed as they are.
                    data.csn1?.let {
                        if (it.isNotEmpty()) {
                            CoServerNameTracker.update(data.csn1, data.csn2, data.actc)
                        }
                    }
                }
            }
        }
    }
}
