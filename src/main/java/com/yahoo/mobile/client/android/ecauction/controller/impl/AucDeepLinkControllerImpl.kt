/*
 * Turns the activity's launch intent, either a VIEW URL or a tapped notification, into a pending
 * deep-link runnable and runs it once login, permission and splash state allow. onCreate only
 * flags the intent for processing, and onResumeFragments then parses it through processExtraData,
 * stores the runnable and hands it to runDeepLinkRunnable. runDeepLinkRunnable gates on login and
 * the second login challenge, then posts the work through startDeepLink to an idle handler. The
 * pending runnable and isDeepLinkingFinished are shared by all callbacks: onSplashEnd and
 * onPass2ndLoginChallenge retry while it is false, and cancelDeepLink, logout and ON_DESTROY drop
 * the runnable.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.MessageQueue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.flurry.android.marketing.messaging.FlurryMessaging
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecauction.account.AccountStatusListener
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MboxManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationLikedItem
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationListingQA
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationOrder
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationRating
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSomeoneLikesYourItem
import com.yahoo.mobile.client.android.ecauction.notification.models.buildMsgTextValue
import com.yahoo.mobile.client.android.ecauction.notification.models.removeStoredNotifications
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.MyAccountDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.tracking.DeeplinkTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.DeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleDetector
import com.yahoo.mobile.client.share.logging.Log

class AucDeepLinkControllerImpl(
    private val activity: FragmentActivity,
    private val lifecycleDetector: LifecycleDetector,
    private val startPermissionCheck: () -> Unit,
    private val hasPermissionToMyAccount: (AbsDeepLinkRunnable) -> Boolean
) : DeepLinkController {

    companion object {
        private val TAG = "AucDeepLinkControllerImpl"
    }

    /**
     * Pending runnable, set by onNewIntent, onResumeFragments and runDeepLinkRunnable, and cleared
     * on destroy, cancel, logout and onClearDeepLinkRunnable; the retry callbacks read it.
     */
    private var deepLinkRunnable: AbsDeepLinkRunnable? = null
    /**
     * Set to true when a notification intent is parsed or when onResumeFragments runs a pending
     * runnable; it is never reset to false.
     */
    private var isFromDeepLink = false
    /**
     * True from onCreate until the next onResumeFragments has parsed the intent, so parsing
     * happens once per create.
     */
    private var shouldProcessExtraData = false
    /**
     * Starts as true; runDeepLinkRunnable shows login or permission UI only while it is true, and
     * setIsSplashAnimationEnded changes it.
     */
    private var isSplashAnimationEnded = true
    /**
     * False means a runnable is waiting on login, permission or splash end; it starts as true so
     * the retry paths do nothing before a first attempt.
     */
    private var isDeepLinkingFinished: Boolean = true

    init {
        // Drops the pending runnable when the activity is destroyed, so later callbacks on this
        // controller find null and do nothing.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @Suppress("unused")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                deepLinkRunnable = null
            }
        })
    }

    private fun logReadNotificationEvent(notificationModel: NotificationModel) {
        // The event text comes from the model's own buildMsgTextValue.
        val msgText = notificationModel.buildMsgTextValue()

        FlurryTracker.logEvent(
            "msg_read_notification",
            ECEventParams().setMsgTxt(msgText)
        )
    }

    /**
     * With isFromCreate true it only sets the flag and returns null; with false it clears the flag
     * and builds a runnable from activity.intent, returning null when nothing applies.
     */
    private fun processExtraData(isFromCreate: Boolean): AbsDeepLinkRunnable? {
        var deepLinkRunnable: AbsDeepLinkRunnable? = null

        if (isFromCreate) {
            shouldProcessExtraData = true
        } else {
            shouldProcessExtraData = false

            val intent = activity.intent

            when (intent.action) {
                Intent.ACTION_VIEW -> {
                    // A VIEW intent without a data string yields null and logs nothing.
                    intent.dataString?.let {
                        DeeplinkTracker.logDeeplinkEvent(intent)
                        deepLinkRunnable = DeepLinkUtils.getDeepLinkRunnable(activity, it, isSplashAnimationEnded, true)
                    }
                }
                else -> {
                    // Matches any action that contains the notification action string; all other
                    // actions yield null.
                    if (intent.action?.contains("com.yahoo.mobile.client.android.ecauction.core.notification.action") == true) {
                        isFromDeepLink = true

                        // The engagement log needs both the model and the remote message, but the
                        // steps after it need only the model.
                        intent.getParcelableExtra<NotificationModel>(
                            "com.yahoo.mobile.client.android.ecauction.core.notification.model"
                        )?.let { notification ->
                            intent.getParcelableExtra<RemoteMessage>(
                                "com.yahoo.mobile.client.android.ecauction.core.notification.remoteMessage"
                            )?.let { remoteMsg ->
                                MessageManager.logNotificationEngagedEvent(
                                    notification.title,
                                    remoteMsg,
                                    "open"
                                )
                                logReadNotificationEvent(notification)
                            }

                            FlurryMessaging.getFlurryMessageFromIntent(intent)?.let {
                                FlurryMessaging.logNotificationClicked(it)
                            }

                            // Only a model whose meta carries an rid updates an Mbox message
                            // status.
                            notification.meta?.rid?.let {
                                MboxManager.instance.updateMboxMessageStatus(it)
                            }

                            // A grouped notification always lands on My Account with target status
                            // "multiple", whatever the model's type.
                            if (intent.getBooleanExtra("com.yahoo.mobile.client.android.ecauction.core.notification.group_notification", false)) {
                                FlurryTracker.logEvent(
                                    "applaunch_notification",
                                    ECEventParams()
                                        .setLandingScreen("my_account")
                                        .setLoginStatus()
                                        .setBCookie()
                                        .setTargetStatus("multiple")
                                )
                                deepLinkRunnable = MyAccountDeepLinkRunnable(activity, false)
                            } else {
                                // For a single notification, deepLinkRunnable stays null unless
                                // the model produces a runnable.
                                notification.getDeepLinkRunnable(activity)?.let {
                                    // log flurry event
                                    var landingScreen = ""
                                    // The landing screen starts empty and is filled in below only
                                    // for recognised types.
                                    val eventParams = ECEventParams()
                                        .setLandingScreen("")
                                        .setLoginStatus()
                                        .setBCookie()
                                        .setTargetStatus("single")
                                    // NotificationSomeoneLikesYourItem and unlisted types leave
                                    // landingScreen blank, so no applaunch event is logged for
                                    // them; the former also clears its stored notifications.
                                    when (notification) {
                                        is NotificationListingQA -> {
                                            landingScreen = "qna"
                                        }
                                        is NotificationOrder -> {
                                            landingScreen = "order_details"
                                        }
                                        is NotificationRating -> {
                                            landingScreen = "rating"
                                        }
                                        is NotificationBidding -> {
                                            landingScreen = "item_main_bidding"
                                        }
                                        is NotificationLikedItem -> {
                                            landingScreen = "item_main"
                                        }
                                        is NotificationSomeoneLikesYourItem -> {
                                            notification.removeStoredNotifications()
                                        }
                                    }

                                    if (landingScreen.isNotBlank()) {
                                        FlurryTracker.logEvent(
                                            "applaunch_notification",
                                            eventParams.setLandingScreen(landingScreen)
                                        )
                                    }

                                    // notification can get a deep link runnable
                                    val index = intent.getIntExtra(
                                        "com.yahoo.mobile.client.android.ecauction.core.notification.actionIndex",
                                        -1
                                    )
                                    // A missing index gives -1, meaning the notification body was
                                    // tapped; an index such as 0 means an action button, so the
                                    // notification is cancelled by notifyId and
                                    // getActionDeepLinkRunnable(activity, 0) is used.
                                    deepLinkRunnable = if (index == -1) {
                                        notification.getDeepLinkRunnable(activity)
                                    } else {
                                        // dismiss the notification before running its action
                                        (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                                            notification.notifyId
                                        )
                                        notification.getActionDeepLinkRunnable(activity, index)
                                    }
                                }
                                // Runs for liked-listing notifications whether or not a runnable
                                // was produced.
                                if (NotificationType.LIKED_LISTING == notification.notificationType) {
                                    SplunkTracker.logCutPriceNotify()
                                }
                            }
                        }
                    }
                }
            }
        }

        return deepLinkRunnable
    }

    /**
     * Records the splash state on the runnable, then defers it until the calling thread's looper
     * is idle, so the caller must be on a thread with a Looper.
     */
    private fun startDeepLink(deepLinkRunnable: AbsDeepLinkRunnable, isSplashEnd: Boolean) {
        deepLinkRunnable.setSplashEnd(isSplashEnd)

        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                // runOnUiThread runs the runnable at once when the idle handler is already on the
                // UI thread.
                activity.runOnUiThread(deepLinkRunnable)
                // Returning false removes the idle handler, so the runnable is posted only once.
                return false
            }
        })
    }

    override fun onCreate(intent: Intent?) {
        if (intent != null) {
            // The intent is tagged with the referrer before any parsing.
            with(IntentUtils) { intent.appendInstrumentationForDeeplink(TAG, SessionTrigger.getReferrer(activity)) }
        }
        // Parsing waits for onResumeFragments; here only the flag is set.
        processExtraData(true)
    }

    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            with(IntentUtils) { intent.appendInstrumentationForDeeplink(TAG, SessionTrigger.getReferrer(activity)) }
        }
        // If state has not been saved, processExtraData(true) returns null and the next
        // onResumeFragments parses the intent; if it has been saved, the intent is parsed now.
        deepLinkRunnable = processExtraData(!lifecycleDetector.isSavedInstanceState)
    }

    override fun isSplashAnimationEnded(): Boolean {
        return isSplashAnimationEnded
    }

    /**
     * Depends on call order: setIsSplashAnimationEnded(true) must come before this, because the
     * retry below still declines to show login or permission UI while the flag is false.
     */
    override fun onSplashEnd() {
        deepLinkRunnable?.apply {
            onSplashEnd()
            if (!isDeepLinkingFinished) {
                isDeepLinkingFinished = runDeepLinkRunnable(this)
            }
        }
    }

    override fun onSwitchTabFragment(tabId: String) {
        deepLinkRunnable?.onTabChanged(tabId)
    }

    /**
     * A URL that DeepLinkUtils cannot map opens in a promotion web page fragment; the result of
     * the run is not stored in isDeepLinkingFinished.
     */
    override fun runDeepLinkFromInnerAppUrl(url: String) {
        val deepLinkRunnable =
            DeepLinkUtils.getDeepLinkRunnable(activity, url, true, false) ?: run {
                BasicDeepLinkRunnable(
                    activity, ECPromotionWebPageFragment.newInstance(url), true, true
                )
            }
        runDeepLinkRunnable(deepLinkRunnable)
    }

    /**
     * Returns true when the runnable was started or there is nothing to wait for, including null
     * or non-AbsDeepLinkRunnable input, and false while waiting on login or permission. For
     * example, a login-required runnable while logged out returns false, and if the splash has
     * ended a login prompt also opens.
     */
    override fun runDeepLinkRunnable(deepLinkRunnable: Runnable?): Boolean {
        if (deepLinkRunnable is AbsDeepLinkRunnable) {
            // Stored first so the login callbacks, onSplashEnd and onPass2ndLoginChallenge can
            // retry or drop it.
            this.deepLinkRunnable = deepLinkRunnable

            val runnable: AbsDeepLinkRunnable = deepLinkRunnable

            return if (runnable.isRequiredLogin || runnable.isRequired2LC) {
                if (ECAccountManager.getInstance().isLogin) {
                    // if login already, start the next step directly
                    if (runnable.isRequired2LC && !hasPermissionToMyAccount(runnable)) {
                        if (isSplashAnimationEnded) {
                            startPermissionCheck()
                        }
                        false
                    } else {
                        startDeepLink(runnable, isSplashAnimationEnded)
                        true
                    }
                } else if (isSplashAnimationEnded) {
                    // show login UX only when splash has been ended
                    ECAccountManager.getInstance()
                        .askUserLogin(activity, object : AccountStatusListener {
                            override fun onLoggedIn() {
                                if (runnable.isRequired2LC && !hasPermissionToMyAccount(runnable)) {
                                    startPermissionCheck()
                                } else {
                                    // The flag is set directly because this start happens in a
                                    // callback, after the outer call has already returned false.
                                    this@AucDeepLinkControllerImpl.isDeepLinkingFinished = true
                                    startDeepLink(runnable, isSplashAnimationEnded)
                                }
                            }

                            override fun onLoggedOut() {
                                // drop the pending deep link on logout
                                this@AucDeepLinkControllerImpl.deepLinkRunnable?.let {
                                    it.clear()
                                    this@AucDeepLinkControllerImpl.deepLinkRunnable = null
                                }
                            }
                        })
                    false
                } else {
                    // While the splash is running nothing is shown; onSplashEnd retries later.
                    false
                }
            } else {
                startDeepLink(runnable, isSplashAnimationEnded)
                true
            }
        }

        return true
    }

    override fun setIsSplashAnimationEnded(isEnded: Boolean) {
        this@AucDeepLinkControllerImpl.isSplashAnimationEnded = isEnded
    }

    override fun onClearDeepLinkRunnable() {
        deepLinkRunnable = null
    }

    override fun cancelDeepLink() {
        // Marking the deep link finished stops onSplashEnd and onPass2ndLoginChallenge from
        // retrying.
        isDeepLinkingFinished = true
        deepLinkRunnable?.apply {
            clear()
            deepLinkRunnable = null
        }
    }

    override fun hasPendingDeepLinkRunnableWithPermission(): Boolean {
        val pendingRunnable = deepLinkRunnable
        // True only while a runnable is waiting and permission for it has now been granted.
        return !isDeepLinkingFinished && pendingRunnable != null && hasPermissionToMyAccount(pendingRunnable)
    }

    override fun onResumeFragments() {
        Log.i("ECAuctionActivity", "onResumeFragments: shouldProcessExtraData = $shouldProcessExtraData")

        if (shouldProcessExtraData) {
            // Parses the intent flagged by onCreate, or the one that onNewIntent left for later.
            deepLinkRunnable = processExtraData(false)
        }

        deepLinkRunnable?.apply {
            isFromDeepLink = true
            // Any pending runnable, newly parsed or left over, is attempted on every resume, and
            // the result decides whether retries are still due.
            isDeepLinkingFinished = runDeepLinkRunnable(this)
        }
    }

    /**
     * Returns true when a retry was attempted, even if that retry is still waiting on something
     * else.
     */
    override fun onPass2ndLoginChallenge(): Boolean {
        var needToRetry = false
        if (!isDeepLinkingFinished) {
            isDeepLinkingFinished = runDeepLinkRunnable(deepLinkRunnable)
            needToRetry = true
        }
        return needToRetry
    }
}
