package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.content.BroadcastReceiver
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Placeholder
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.navigation.NavigationView
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.behavior.type.NotificationType
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecshopping.inappupdate.ShpInAppUpdateController
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchBox
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FlakeView
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreProductListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECLoadingDialogFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment
import com.yahoo.mobile.client.android.ecshopping.util.HomePageTutorialManager
import com.yahoo.mobile.client.android.ecshopping.util.MboxUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.share.logging.Log
import java.util.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ECShoppingActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    ECAccountUtils.OnAccountSignInResponse,
    ECAccountUtils.OnAccountSignOutResponse,
    ECAccountUtils.OnCookiesRefreshResponse,
    SharedPreferences.OnSharedPreferenceChangeListener,
    OnNotificationHistoryListener,
    ECSearchView.OnBackListener,
    PromoCoverListener,
    BehaviorContract,
    ExternalLinkHandler {

    companion object {
        private const val DEFAULT_COLD_START_DELAY = 2500L
        private const val DEFAULT_WARM_START_DELAY = 1000L
        private const val TAG = "ECShoppingActivity"
    }

    private var toolbar: Toolbar? = null

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomNavView: ECBottomNavigationView
    private lateinit var navViewRedeemMenuItem: MenuItem
    private lateinit var extraNavItemPlaceholder: Placeholder
    private lateinit var fragmentBottomNavMediator: FragmentBottomNavigationMediator

    private var isTabBarShown = true
    private var navigationViewView: NavigationView? = null
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var flakeView: FlakeView? = null
    private var isBigPromoCoverDisplay = false
    internal var isSmallPromoCoverDisplay = false
    private var isForceSearchViewExpand = false
    private var isSaveInstanceState = false
    private var shouldProcessExtraData = false
    private var startClickTime: Long = 0

    /**
     * Lazy, so resources are read on first use rather than during construction, before the
     * activity has a context.
     */
    private val tabBarHeight by lazy {
        resources.getDimension(R.dimen.shp_tab_bar_default_height)
    }

    private var searchItem: MenuItem? = null
    private var searchView: ECSearchView? = null
    private var searchBox: ECSearchBox? = null
    private var isSearchMenuEnabled: Boolean = true

    private var smallPromoCoverView: View? = null
    private var smallPromoCoverImageView: URLImageView? = null
    private var googleApiClient: GoogleApiClient? = null

    private var `logYDHTJob`: Job? = null
    private var `getTargetingJob`: Job? = null
    private var `getMyAccountVVIPStatusJob`: Job? = null
    private var `getMyAccountRedeemJob`: Job? = null
    private var `getFullSitePromotionJob`: Job? = null
    private var `promoCoverJob`: Job? = null
    private var `getFullSitePromotionV2Job`: Job? = null
    private var `isValidProductIdJob`: Job? = null
    private var `challengeReminderJob`: Job? = null

    private var trapsBroadcastReceiver: BroadcastReceiver? = null

    private var loadingFragment: ECLoadingDialogFragment? = null

    private val random by lazy {
        Random()
    }

    private val switchIntentController: SwitchIntentController by lazy {
        SwitchIntentController()
    }

    private val inAppUpdateController: ShpInAppUpdateController by lazy {
        ShpInAppUpdateController(this)
    }

    private val inAppUpdateListener = object : ShpInAppUpdateController.Listener {
        override fun onSkipCheckingUpdateFlow() {
            // No-op
        }

        // bottomNavView is lateinit, so the controller must not ask for the anchor before it is
        // assigned.
        override fun getSnackBarAnchorView(): View {
            return bottomNavView
        }
    }

    private fun `createDynamicShortcuts`() {
        // App shortcuts need API 25 (N_MR1), and only the host property creates them.
        if (ShpEnvironment.isHostProperty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortCutCompat.createShoppingShortCuts()
        }
    }

    /**
     * This must target the same default preferences instance the activity registered on, or the
     * listener stays attached.
     */
    private fun `deRegisterPreferenceListener`() {
        val prefManager = PreferenceManager.getDefaultSharedPreferences(this)
        prefManager.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun `getCurrentFragment`(): BaseTabContainerFragment? {
        return fragmentBottomNavMediator.currentFragment
    }

    /**
     * When the full-site announcement is disabled, the V2 request is started directly. Otherwise
     * the V2 request runs only if this one fails or yields nothing.
     */
    private fun `getFullSitePromotion`() {
        if (!PreferenceUtils.isFullSiteAnnouncementEnable()) {
            startGetFullSitePromotionV2Disposable()
            return
        }
        // Any earlier request is cancelled so that repeated calls never run two fetches at once.
        `getFullSitePromotionJob`?.cancel()
        `getFullSitePromotionJob` = lifecycleScope.launch {
            // An empty result, after the invalid and already-shown filters, becomes an error here,
            // so it takes the same path as a network failure and falls back to the V2 request.
            runCatching {
                ECShoppingAPIClient.getInstance().graphQLService.getFullSitePromotion(
                    GraphQLBodyBuilder().includeDraft(ECShoppingApplication.isDebugOrDogfood()).build()
                ).map {
                    it.fullSitePromotion
                }.filter(FullSitePromotion::isValid)
                .filter {
                    !PreferenceUtils.isFullSitePromotionShown(it.id)
                }.doOnSuccess {
                    // The id is marked as shown before the promotion is displayed, so each id is
                    // offered at most once, even if showing it later fails.
                    PreferenceUtils.setFullSitePromotionShown(it.id, true)
                }.await() ?: error("There is no full site announcement")
            }.onSuccess {
                HomePageTutorialManager.getInstance().showFullSitePromotion(this@ECShoppingActivity, it)
            }.onFailure {
                // Throwable.message may be null, and then an empty string is logged.
                Log.i(TAG, it.message ?: "")
                startGetFullSitePromotionV2Disposable()
            }
        }
    }

    /**
     * Any other cover type maps to an empty string.
     */
    private fun `getPromoCoverI13nType`(type: PromoCoverType): String {
        return when (type) {
            PromoCoverType.BIG_COVER -> "coverImageLarge"
            PromoCoverType.SMALL_COVER -> "coverImageSmall"
            else -> ""
        }
    }

    /**
     * Nothing runs once instance state has been saved or the payload has no type. Such calls are
     * only logged.
     */
    private fun `handleNotification`(data: ECNotification?, fromNotifyHistory: Boolean) {
        if (!isSaveInstanceState && data?.data?.type != null) {
            val behavior = Behavior.Builder()
                    .setNotification(data)
                    .setFromNotificationHistory(fromNotifyHistory)
                    .build()
            behavior.execute(this)

            // An unknown type has still been executed above. It is logged here for diagnosis only.
            if (behavior.notificationType == NotificationType.NONE) {
                Log.d(TAG, "handleNotification; Unknown notification type: " + data.data.type.id)
            }

            val userInfo = MboxUtils.getMoxUserInfo()
            // The message status is reported only for a fresh push that has a GCM message id and a
            // signed-in mailbox user. Entries opened from history are not reported again.
            if (userInfo != null && !fromNotifyHistory && !TextUtils.isEmpty(data.gcmMessageId)) {
                MboxUtils.updateMessageStatus(data, userInfo, object : MboxUtils.MessageStatusListener {})
            }
        } else {
            Log.d(TAG, "handleNotification; data is not ready! data = $data")
        }
    }

    /**
     * Returns false only when there is no current tab container. In every other case the intent
     * counts as handled, either by the top fragment intercepting it or by pushing a product list.
     */
    internal fun `handleSearchIntent`(conditionData: MNCSearchConditionData): Boolean {
        // Focus is dropped before any branch runs, even when the intent ends up not handled.
        searchView?.clearFocus()
        val lastFragment = getCurrentFragment()
        if (lastFragment != null) {
            val currentFragment = lastFragment.getTopFragment()
            if (currentFragment.interceptHandleSearchIntent(conditionData)) {
                return true
            }

            if (conditionData.seller == null) {
                lastFragment.pushFragmentImmediate(MonocleProductListFragment.newInstance(conditionData, true))
            } else {
                // The seller is copied to a local so the null check can smart-cast it. A shopping
                // seller opens the flagship list with the top fragment's store, and any other
                // seller opens the generic store list.
                val seller = conditionData.seller
                if (seller != null && seller.isShopping) {
                    lastFragment.pushFragmentImmediate(
                        ECFlagshipStoreProductListFragment.newInstance(conditionData, currentFragment.flagshipStore))
                } else {
                    lastFragment.pushFragmentImmediate(
                        ESStoreProductListFragment.newInstance(null, conditionData))
                }

            }
        } else {
            return false
        }
        return true
    }

    internal fun `hideLoadingDialog`() {
        // Dismissing with state loss allowed does not throw after onSaveInstanceState. When no
        // dialog is held, this does nothing.
        loadingFragment?.dismissAllowingStateLoss()
    }
}
