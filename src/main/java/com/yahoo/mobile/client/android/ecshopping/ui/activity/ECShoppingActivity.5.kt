package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.SharedPreferences
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.navigation.NavigationView
import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.receiver.ChallengeReminderReceiver
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECVVIPNoticeDialogFragment
import com.yahoo.mobile.client.android.ecshopping.util.CampaignAnimationManager
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils
import com.yahoo.mobile.client.android.ecshopping.util.VVIPUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ECShoppingActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener, ECAccountUtils.OnAccountSignInResponse,
    ECAccountUtils.OnAccountSignOutResponse, ECAccountUtils.OnCookiesRefreshResponse,
    SharedPreferences.OnSharedPreferenceChangeListener, OnNotificationHistoryListener,
    ECSearchView.OnBackListener, PromoCoverListener, BehaviorContract, ExternalLinkHandler {

    companion object {
        private const val TAG = "ECShoppingActivity"
    }

    private lateinit var bottomNavView: ECBottomNavigationView
    private var getMyAccountVVIPStatusJob: Job? = null
    private var challengeReminderJob: Job? = null
    private var logYDHTJob: Job? = null
    private var promoCoverJob: Job? = null
    private var startClickTime: Long = 0

    private var searchView: ECSearchView? = null
    private var searchItem: MenuItem? = null

    private var trapsBroadcastReceiver: BroadcastReceiver? = null

    private fun startGetPromoCover() {
        // Any earlier fetch is cancelled so only one runs at a time. lifecycleScope also cancels
        // it when the activity is destroyed.
        promoCoverJob?.cancel()
        promoCoverJob = lifecycleScope.launch {
            fetchPromoCover()
        }
    }

    private fun startGetVVIPNoticeTask() {
        getMyAccountVVIPStatusJob?.cancel()
        getMyAccountVVIPStatusJob = lifecycleScope.launch {
            runCatching { ECShoppingClient.getInstance().vvipStatus.await() }.onSuccess { vvipStatus ->
                if (null != vvipStatus) {
                    VVIPUtils.logRecheckTime()

                    // The notice shows only when the account is VVIP now but was not VVIP at the
                    // last recorded check.
                    if (vvipStatus.isVVIP && !VVIPUtils.isVVIPLastQuarter()) {
                        VVIPUtils.logShowingVVIPNotice()
                        val ecVVIPNoticeDialogFragment =
                            ECVVIPNoticeDialogFragment.newInstance()
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.add(
                            ecVVIPNoticeDialogFragment,
                            ECVVIPNoticeDialogFragment.TAG
                        )
                        // The coroutine can resume after the state is saved. A plain commit would
                        // then throw, so state loss is accepted for this dialog.
                        transaction.commitAllowingStateLoss()

                        YI13NTracker.logScreen(
                            YI13NTracker.SCREENNAME_VVIP_NOTICE,
                            ECScreenParams()
                        )
                    }

                    // This must run after the check above. Recording the current state means the
                    // notice appears once per change to VVIP, not on every check.
                    VVIPUtils.setIsVVIPLastQuarter(vvipStatus.isVVIP)
                }
            }.onFailure { exception ->
                YCrashManager.logHandledException(exception)
            }
        }
    }

    private fun startSetChallengeReminderIfNeeded() {
        challengeReminderJob?.cancel()
        challengeReminderJob = lifecycleScope.launch {
            runCatching {
                ECShoppingClient.getInstance().aTos
                    .filter(challengeTosFilter)
                    .flatMapSingle(challengeFetcher)
                    .filter(challengeFilter)
                    .filter(ongoingChallengeFilter)
                    .await()
            }.getOrNull()?.let { challenge ->
                ChallengeReminderReceiver.setReminder(this@ECShoppingActivity, challenge)
            }
        }
    }

    private fun startTrapsActivityIfAvailable() {
        // No trap screen or GDPR check once the activity is finishing or destroyed.
        if (!isActivityValid()) {
            return
        }

        val intent = ECAccountUtils.getTrapIntent(this)
        if (null != intent) {
            startActivity(intent)
        } else {
            // The GDPR check runs only when there is no trap intent to start.
            startVerifyGdpr()
        }
    }

    private fun startVerifyGdpr() {
        if (ShpConfigManager.isEnableEUBlocker()) {
            ECAccountUtils.isGDPR(object : AccountGDPRStatusCallback {
                override fun success(isGdpr: Boolean) {
                    if (isGdpr) {
                        showEUBlocker()
                    }
                }

                override fun failure(exception: Exception) {
                }
            })
        }
    }

    private fun trackUserDevice() {
        // Logged-out users start no job, and a job already running is not cancelled here.
        if (!ECAccountUtils.isLogin()) {
            return
        }

        logYDHTJob?.cancel()
        logYDHTJob = lifecycleScope.launch {
            logUserDeviceToYDHT()
        }
    }

    private fun unRegisterTrapsReceiver() {
        if (trapsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this@ECShoppingActivity).unregisterReceiver(trapsBroadcastReceiver!!)
            // Clearing the field makes a second call a no-op instead of unregistering twice.
            trapsBroadcastReceiver = null
        }
    }

    private fun updateTabContentBottomMargin(margin: Int) {
        val fragmentContainerView = findViewById<View>(R.id.fragment_container_view)
        val fragmentContainerLayoutParams =
            fragmentContainerView.layoutParams as ViewGroup.MarginLayoutParams
        fragmentContainerLayoutParams.bottomMargin = margin
        // Setting the params back requests a new layout, so the new margin takes effect.
        fragmentContainerView.layoutParams = fragmentContainerLayoutParams
    }

    fun bringToTab(@IdRes tabMenuId: Int) {
        bottomNavView.selectedItemId = tabMenuId
    }

    override fun clearBackStack() {
        getCurrentFragment()?.clearBackStack()
    }

    override fun dismissNotification(notificationId: Int) {
        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * Tap detection runs only while the current fragment implements OnScreenTouchListener. The
     * event always goes on to super afterwards, so views still receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (val fragment = getCurrentFragment()) {
            is CampaignAnimationManager.OnScreenTouchListener -> {
                when {
                    ev.action == MotionEvent.ACTION_DOWN -> {
                        startClickTime = Calendar.getInstance().timeInMillis
                    }

                    ev.action == MotionEvent.ACTION_UP -> {
                        // An up event counts as a tap only if it arrives within the tap timeout
                        // after the last down. With a 100 ms timeout, a down at 1000 and an up at
                        // 1080 give 80, which counts as a tap.
                        if (Calendar.getInstance().timeInMillis - startClickTime < ViewConfiguration.getTapTimeout()) {
                            fragment.onScreenTouch(ev)
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    fun enableSearchMenu(enable: Boolean) {
        // With no current fragment, the enabled state is left unchanged.
        if (null == getCurrentFragment()) {
            return
        }

        // An unchanged state collapses the search item unless it is force-expanded. A changed
        // state is only recorded. The menu is invalidated in both cases.
        if (isSearchMenuEnabled == enable) {
            if (null != searchView && !searchView!!.isForceExpand) {
                searchItem?.collapseActionView()
            }
        } else {
            isSearchMenuEnabled = enable
        }

        supportInvalidateOptionsMenu()
    }

    private var isSearchMenuEnabled = false
    private var isForceSearchViewExpand = false
    fun forceSearchViewExpand(forceExpand: Boolean) {
        isForceSearchViewExpand = forceExpand

        searchView?.isForceExpand = forceExpand
        if (forceExpand) {
            searchItem?.expandActionView()
        } else {
            searchItem?.collapseActionView()
        }
    }

    fun getTabView(@IdRes tabMenuId: Int): View? {
        return bottomNavView.getItemView(tabMenuId)
    }

    override fun handleExternalLink(
        url: String, fromDeepLink: Boolean, fromWebView: Boolean, flagshipStore: FlagshipStore?
    ): Boolean {
        Log.d(TAG, "handleExternalLink($url, $fromDeepLink, $fromWebView)")

        val checkedUrl = UriUtils.checkUrl(url, TAG)
        // An empty result means the URL was rejected. No behavior is built, and the link is
        // reported as unhandled.
        if (checkedUrl.isEmpty()) {
            Log.d(TAG, "handleExternalLink; link url is empty.")
            return false
        }

        val behavior = Behavior.Builder()
            .setUrl(checkedUrl)
            .setFromDeepLink(fromDeepLink)
            .setFromWebView(fromWebView)
            .setFlagshipStore(flagshipStore)
            .build()

        val type = behavior.externalLinkType
        val checks = setOf(
            ExternalLinkType.ILLEGAL,
            ExternalLinkType.EXTERNAL_BROWSER,
            ExternalLinkType.OTHER_EC_DOMAIN
        )

        // Deep links skip this handler. For the three listed types, the handler gets first chance,
        // and a true from it stops the behavior from executing.
        if (!fromDeepLink
            && checks.contains(type)
            && ShpEnvironment.getConfig().switchPropertyDeepLinkHandler
                .handleSwitchPropertyDeepLink(this, checkedUrl)
        ) {
            return true
        }

        // Executes for every type, ILLEGAL included. The return value below only reports whether
        // the link counts as handled.
        behavior.execute(this)

        return when (type) {
            ExternalLinkType.ILLEGAL -> {
                false
            }

            ExternalLinkType.EXTERNAL_BROWSER -> {
                Log.w(TAG, "not_supported: $checkedUrl")
                true
            }

            else -> {
                true
            }
        }
    }

    fun isActivityValid(): Boolean {
        return !isFinishing && !isDestroyed
    }

    fun isExtraNavigationItemHintDisplayed(): Boolean {
        val delegate = ShpEnvironment.getConfig().extraNavigationItemHintDelegate
        // With no delegate configured, the hint is treated as already displayed.
        return delegate?.isExtraNavigationItemHintDisplayed() ?: true
    }
}
