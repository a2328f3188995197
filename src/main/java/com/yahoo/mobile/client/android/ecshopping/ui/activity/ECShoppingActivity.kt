/*
 * Runs the app's main shopping screen: a toolbar with an expandable search view, a start-side
 * navigation drawer, and a bottom tab bar whose five tabs are container fragments managed by
 * FragmentBottomNavigationMediator. Pushes, pops and searches go to the current tab container and
 * its top fragment. External links and notifications become Behavior objects, which call back into
 * the activity through BehaviorContract. Lifecycle callbacks drive the rest: onCreate wires views
 * and listeners and schedules delayed work, onResume starts promotion, promo cover, traps and
 * service checks, and onStart/onStop pair the API client, config and traps receiver. While the
 * isSaveInstanceState flag is set, intent processing is deferred and notification handling is
 * skipped.
 */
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
import com.yahoo.mobile.client.android.ecshopping.ui.activity.trackUserDevice as logUserDeviceToYDHT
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
import kotlinx.coroutines.rx2.awaitSingleOrNull
import android.content.Intent
import android.view.ViewStub
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quatador.mobile.platform.phoenix.core.LegalInformation
import com.yahoo.mobile.client.android.ecshopping.tabbar.ShpTabBarExtraItemInitializer
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.Menu
import android.widget.ImageView
import androidx.core.view.MenuItemCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition
import com.yahoo.mobile.client.android.ecshopping.tappay.LinePayUtils
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFullSiteBannerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.LinePayConfirmFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleMerchantListFragment
import com.yahoo.mobile.client.android.ecshopping.util.AppLinkUtils
import kotlinx.coroutines.Dispatchers
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.receiver.AlarmReceiver
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import java.util.Calendar
import kotlinx.coroutines.withContext
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.IdRes
import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore
import com.yahoo.mobile.client.android.ecshopping.receiver.ChallengeReminderReceiver
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECVVIPNoticeDialogFragment
import com.yahoo.mobile.client.android.ecshopping.util.CampaignAnimationManager
import com.yahoo.mobile.client.android.ecshopping.util.VVIPUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.appindexing.AppIndex
import com.quatador.mobile.platform.phoenix.core.AccountListFragment
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherListener
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.listener.DispatchWindowInsetsToAllChildrenListener
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer
import kotlinx.coroutines.delay
import androidx.core.view.GravityCompat
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecshopping.designtools.home.DesignToolsActivity
import com.yahoo.mobile.client.android.ecshopping.engineermode.EngineerModePreferenceActivity
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.DiscoveryStreamFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRedeemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECTestItemPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.TestDeepLinkFragment
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager
import com.yahoo.mobile.client.android.libs.hockey.YahooCheckUpdateTaskAdaptor
import android.widget.Spinner
import androidx.annotation.AnimRes
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.intent.findSwitchIntentController
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import android.animation.ValueAnimator
import android.view.Gravity
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator.Companion.convertTabStringToMenuId
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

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
        /**
         * Milliseconds the startup coroutine in onCreate waits before it schedules the reminder,
         * checks VVIP status, prefetches taxonomy and may open the cover page. All of that work
         * therefore starts about 2.5 seconds after creation.
         */
        private const val DEFAULT_COLD_START_DELAY = 2500L
        private const val DEFAULT_WARM_START_DELAY = 1000L
        private const val TAG = "ECShoppingActivity"

        /**
         * Tag under which the big promo cover dialog is added. setBigPromoCoverViewVisible looks
         * the dialog up by this tag so it can dismiss the old one before adding or hiding.
         */
        private const val FULL_SITE_BANNER_FRAGMENT_TAG = "ECFullSiteBannerFragment"

        /*
         * Extra key for the intent type
         */
        private const val INTENT_TYPE = "intent_type"

        /*
         * Extra key for the intent content
         */
        private const val INTENT_CONTENT = "intent_content"
    }

    /**
     * Found in onCreate before initializeDrawerLayout runs, because the drawer toggle takes the
     * toolbar as an argument. ViewUtils.adjustToolbarHeight unwraps it right after that.
     */
    private var toolbar: Toolbar? = null

    private lateinit var drawerLayout: DrawerLayout

    /**
     * Assigned in initializeBottomNavigation. Badges, tab selection, back handling and the in-app
     * update snackbar anchor all read it, so none of them may run before that method.
     */
    private lateinit var bottomNavView: ECBottomNavigationView

    /**
     * The drawer's redeem entry. startGetMyAccountRedeemDataTask rewrites its title with the
     * available total, or resets it to the plain label when the request fails.
     */
    private lateinit var navViewRedeemMenuItem: MenuItem

    /**
     * Holds the extra tab bar item. toggleTabBar translates its content together with
     * bottomNavView so the two stay aligned.
     */
    private lateinit var extraNavItemPlaceholder: Placeholder

    /**
     * Owns the tab container fragments and switches them when bottomNavView's selection changes.
     * Its currentFragment is the source of getCurrentFragment.
     */
    private lateinit var fragmentBottomNavMediator: FragmentBottomNavigationMediator

    /**
     * Written by toggleTabBar before any animation starts, so it reports the target state even
     * while the tab bar is still sliding.
     */
    var isTabBarShown = true
        private set

    private lateinit var navigationViewView: NavigationView

    /**
     * Nullable, but assigned during onCreate by initializeDrawerLayout. onPostCreate and
     * onConfigurationChanged unwrap it and depend on that assignment having happened.
     */
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null

    private var flakeView: FlakeView? = null

    /**
     * True while the big promo cover dialog is meant to be up. setBigPromoCoverViewVisible uses it
     * to drop repeated requests for the same state.
     */
    private var isBigPromoCoverDisplay = false

    /**
     * Same duplicate guard for the small promo cover. It is set to true before the image finishes
     * loading and reset to false if loading fails.
     */
    internal var isSmallPromoCoverDisplay = false

    /**
     * Remembers the last forceSearchViewExpand request. setupSearchView reapplies it when the
     * options menu is rebuilt, and toggleSearchViewExpand ignores calls while it is true.
     */
    private var isForceSearchViewExpand = false

    /**
     * Set to true in onSaveInstanceState and cleared in onRestoreInstanceState and
     * onResumeFragments. While it is true, notification handling is skipped, onNewIntent defers
     * intent processing, and back on the first tab finishes directly.
     */
    private var isSaveInstanceState = false

    /**
     * Marks that the current intent still needs processExtraData. onPostResume checks it so the
     * work runs once fragments can accept transactions.
     */
    private var shouldProcessExtraData = false

    /**
     * Time of the last ACTION_DOWN. dispatchTouchEvent compares it on ACTION_UP to detect a quick
     * tap.
     */
    private var startClickTime: Long = 0

    /**
     * Tab bar height in pixels, read once from the dimension resource. toggleTabBar uses it as the
     * slide distance, and the fragment container uses it as its bottom margin.
     */
    private val tabBarHeight by lazy {
        resources.getDimension(R.dimen.shp_tab_bar_default_height)
    }

    private var searchItem: MenuItem? = null

    private var searchView: ECSearchView? = null

    private var searchBox: ECSearchBox? = null

    /**
     * Controls whether onCreateOptionsMenu inflates the search menu at all. enableSearchMenu
     * changes it and then invalidates the menu.
     */
    private var isSearchMenuEnabled: Boolean = true

    /**
     * Inflated from its ViewStub on first use by initSmallPromoCoverView. It stays null if the
     * stub cannot be found.
     */
    internal var smallPromoCoverView: View? = null

    private var smallPromoCoverImageView: URLImageView? = null

    private var googleApiClient: GoogleApiClient? = null

    /**
     * Each Job field below keeps the latest coroutine of one kind of request. Its starter cancels
     * the previous job before launching a new one, so a newer launch supersedes an older one.
     * Every job runs in lifecycleScope and ends when the activity is destroyed.
     */
    private var `logYDHTJob`: Job? = null

    private var `getTargetingJob`: Job? = null

    private var `getMyAccountVVIPStatusJob`: Job? = null

    private var `getMyAccountRedeemJob`: Job? = null

    private var `getFullSitePromotionJob`: Job? = null

    private var `promoCoverJob`: Job? = null

    private var `getFullSitePromotionV2Job`: Job? = null

    private var `isValidProductIdJob`: Job? = null

    private var `challengeReminderJob`: Job? = null

    /**
     * Registered in onStart and unregistered and nulled in onStop. It only exists while the
     * activity is started.
     */
    private var trapsBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Set by showLoadingDialog and dismissed by hideLoadingDialog. A second show replaces the
     * reference, so only the latest dialog is dismissed.
     */
    private var loadingFragment: ECLoadingDialogFragment? = null

    /**
     * Source of the random hour, minute and second used to spread the daily reminder time.
     */
    private val random by lazy {
        Random()
    }

    /**
     * Created on first use by onCreate or onNewIntent, which pass it the current intent and the
     * coordinator view.
     */
    private val switchIntentController: SwitchIntentController by lazy {
        SwitchIntentControllerFactory()
    }

    private val inAppUpdateController: ShpInAppUpdateController by lazy {
        ShpInAppUpdateController(this)
    }

    /**
     * Passed to the in-app update controller in onCreate.
     */
    private val inAppUpdateListener = object : ShpInAppUpdateController.Listener {
        override fun onSkipCheckingUpdateFlow() {
            // No-op
        }

        // Anchors the update snackbar to the bottom tab bar so it does not cover the tabs.
        override fun getSnackBarAnchorView(): View {
            return bottomNavView
        }
    }

    /**
     * Dynamic shortcuts need API 25 (N_MR1) or higher, and they are created only when
     * ShpEnvironment reports the host property.
     */
    private fun `createDynamicShortcuts`() {
        if (ShpEnvironment.isHostProperty && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortCutCompat.createShoppingShortCuts()
        }
    }

    /**
     * Counterpart of registerPreferenceListener. onDestroy calls it so the default preferences
     * stop holding this activity as a listener.
     */
    private fun `deRegisterPreferenceListener`() {
        val prefManager = PreferenceManager.getDefaultSharedPreferences(this)
        prefManager.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returns null when the mediator has no current tab fragment, so callers null-check it before
     * pushing or popping.
     */
    private fun `getCurrentFragment`(): BaseTabContainerFragment? {
        return fragmentBottomNavMediator.currentFragment
    }

    /**
     * Shows the full site announcement once per id, with fallback. If the announcement setting is
     * off, or the request yields nothing or fails, control passes to
     * startGetFullSitePromotionV2Disposable, so at most one of the two promotions is shown from
     * here.
     */
    private fun `getFullSitePromotion`() {
        if (!PreferenceUtils.isFullSiteAnnouncementEnable()) {
            startGetFullSitePromotionV2Disposable()
            return
        }
        // Cancelling first means two quick calls cannot both show the announcement.
        `getFullSitePromotionJob`?.cancel()
        `getFullSitePromotionJob` = lifecycleScope.launch {
            runCatching {
                ECShoppingAPIClient.getInstance().graphQLService.getFullSitePromotion(
                    GraphQLBodyBuilder().includeDraft(ECShoppingApplication.isDebugOrDogfood()).build()
                ).filter {
                    // Promotions whose fullSitePromotion is missing or invalid are dropped here.
                    // The map below can then unwrap it.
                    it.fullSitePromotion?.isValid() == true
                }.map {
                    it.fullSitePromotion!!
                }
                .filter {
                    // Each announcement id is shown once. An id already recorded as shown empties
                    // the result and leads to the V2 fallback.
                    !PreferenceUtils.isFullSitePromotionShown(it.id)
                }.doOnSuccess {
                    // The id is recorded as shown before the dialog is displayed, so a crash or a
                    // cancelled dialog does not show it again.
                    PreferenceUtils.setFullSitePromotionShown(it.id, true)
                }.awaitSingleOrNull() ?: error("There is no full site announcement")
            }.onSuccess {
                HomePageTutorialManager.getInstance().showFullSitePromotion(this@ECShoppingActivity, it)
            }.onFailure {
                Log.i(TAG, it.message ?: "")
                // Runs for every failure, including the error thrown when the chain emits nothing,
                // so the V2 promotion is tried whenever no announcement is shown.
                startGetFullSitePromotionV2Disposable()
            }
        }
    }

    /**
     * Maps a cover type to the type value used in promo cover events. Any other type, such as
     * UNDEFINED, maps to an empty string.
     */
    private fun `getPromoCoverI13nType`(type: PromoCoverType): String {
        return when (type) {
            PromoCoverType.BIG_PROMO_COVER -> "coverImageLarge"
            PromoCoverType.SMALL_PROMO_COVER -> "coverImageSmall"
            else -> ""
        }
    }

    /**
     * Turns a parsed notification into a Behavior and runs it. This is skipped while instance
     * state is saved or when the payload has no type.
     */
    private fun `handleNotification`(data: ECNotification?, fromNotifyHistory: Boolean) {
        if (!isSaveInstanceState && data?.data?.type != null) {
            val behavior = Behavior.Builder()
                    .setNotification(data)
                    .setFromNotificationHistory(fromNotifyHistory)
                    .build()
            behavior.execute(this)

            // An unknown type is only logged. The behavior has already executed by this point.
            if (behavior.notificationType == NotificationType.NONE) {
                Log.d(TAG, "handleNotification; Unknown notification type: " + data.data.type?.id)
            }

            val userInfo = MboxUtils.getMoxUserInfo()
            // The message status update is sent only for fresh notifications, not ones reopened
            // from history, and only when user info exists and the notification carries a
            // gcmMessageId.
            if (userInfo != null && !fromNotifyHistory && !TextUtils.isEmpty(data.gcmMessageId)) {
                MboxUtils.updateMessageStatus(data, userInfo, MboxNotificationResponseListener())
            }
        } else {
            Log.d(TAG, "handleNotification; data is not ready! data = $data")
        }
    }

    /**
     * Routes a search condition to a screen inside the current tab. The top fragment gets the
     * first chance to consume it. Otherwise a product list, flagship store list or store product
     * list is pushed. Returns false only when there is no current tab fragment.
     */
    internal fun `handleSearchIntent`(conditionData: MNCSearchConditionData): Boolean {
        searchView?.clearFocus()
        val lastFragment = getCurrentFragment()
        if (lastFragment != null) {
            val currentFragment = lastFragment.getTopFragment()
            // A top fragment that handles the search itself, for example by refreshing its own
            // list, stops the push here.
            if (currentFragment.interceptHandleSearchIntent(conditionData)) {
                return true
            }

            // With no seller the search covers all products.
            if (conditionData.seller == null) {
                lastFragment.pushFragmentImmediate(MonocleProductListFragment.newInstance(conditionData, true))
            } else {
                val seller = conditionData.seller
                // A seller flagged isShopping opens the flagship store list, which takes the
                // current fragment's flagshipStore. Any other seller, including one that turns
                // null here, opens the store product list.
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

    /**
     * Dismissing with state loss allowed lets this work even after onSaveInstanceState.
     */
    internal fun `hideLoadingDialog`() {
        loadingFragment?.dismissAllowingStateLoss()
    }

    /**
     * Inflates the small promo cover stub at most once and wires its two click handlers. The early
     * return keeps a second call from looking up the stub again, because a ViewStub is gone from
     * the hierarchy once it is inflated.
     */
    private fun initSmallPromoCoverView() {
        if (smallPromoCoverView != null) {
            return
        }
        smallPromoCoverView = (findViewById<View>(R.id.small_promo_cover) as ViewStub?)?.inflate() ?: return
        val smallPromoCoverView = smallPromoCoverView
        // The close button hides the cover, switches the current cover off in PromoCoverManager,
        // and logs a close event.
        smallPromoCoverView?.findViewById<View>(R.id.close_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setSmallPromoCoverViewVisible(false)
                PromoCoverManager.turnOffPromoCover()
                logPromoCoverCloseEvent(PromoCoverType.SMALL_PROMO_COVER)
            }
        })
        smallPromoCoverImageView = smallPromoCoverView?.findViewById<View>(R.id.image_view) as URLImageView?
        smallPromoCoverImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setSmallPromoCoverViewVisible(false)
                val promoCover = PromoCoverManager.currentPromoCover
                promoCover?.let {
                    PromoCoverManager.turnOffPromoCover(it)
                    if (it.url != null) {
                        handleExternalLink(it.url)
                        logPromoCoverClickEvent(PromoCoverType.SMALL_PROMO_COVER, it.url)
                    }
                }
            }
        })
    }

    /**
     * Builds the tab bar: the mediator gets its five tabs, selection listeners and login delegate.
     * It is attached before the first tab is selected so that selection creates the discovery
     * stream fragment.
     */
    private fun initializeBottomNavigation() {
        bottomNavView = findViewById(R.id.bottom_nav_view)
        extraNavItemPlaceholder = findViewById(R.id.extra_navigation_item_placeholder)

        bottomNavView.disableTooltip()
        // Tabs marked isLoginRequired ask this delegate. When the user is not logged in,
        // requestLogin opens sign-in and calls onSuccess after a successful sign-in.
        fragmentBottomNavMediator = FragmentBottomNavigationMediator(
                supportFragmentManager,
                R.id.fragment_container_view,
                bottomNavView,
                object : FragmentBottomNavigationMediator.AccountDelegate {
                    override fun isLogin(): Boolean = ECAccountUtils.isLogin()
                    override fun requestLogin(onSuccess: () -> Unit) {
                        ECAccountUtils.displaySignInActivity(this@ECShoppingActivity) { onSuccess() }
                    }
                }
        ).apply {
            // Item order matches the tab bar's menu items. Cart and my account need login, and the
            // other three tabs do not.
            addItems(
                    FragmentBottomNavigationMediator.Item(
                            menuId = R.id.tab_discovery_stream,
                            fragmentTag = "discovery_stream",
                            isLoginRequired = false,
                            fragmentInitializer = DiscoveryStreamFragmentFactory
                    ),
                    FragmentBottomNavigationMediator.Item(
                            menuId = R.id.tab_daily_deals,
                            fragmentTag = "daily_deals",
                            isLoginRequired = false,
                            fragmentInitializer = ECDealsMainFragmentFactory
                    ),
                    FragmentBottomNavigationMediator.Item(
                            menuId = R.id.tab_cluster,
                            fragmentTag = "cluster",
                            isLoginRequired = false,
                            fragmentInitializer = MainClusterFragmentFactory
                    ),
                    FragmentBottomNavigationMediator.Item(
                            menuId = R.id.tab_cart,
                            fragmentTag = "cart_list",
                            isLoginRequired = true,
                            fragmentInitializer = ECCartListFragmentFactory
                    ),
                    FragmentBottomNavigationMediator.Item(
                            menuId = R.id.tab_passport,
                            fragmentTag = "my_account",
                            isLoginRequired = true,
                            fragmentInitializer = MyAccountFragmentFactory
                    )
            )
            // On each tab selection, PromoCoverManager is told the promo cover type of the
            // mediator's current top fragment at that moment, and the tap is logged.
            setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    PromoCoverManager.updatePromoCoverIfNeeded(
                            currentFragment?.topFragment?.promoCoverType
                    )

                    logBottomNavigationItemSelected(item)
                    return false
                }
            })
            // Reselecting the current tab logs the same event as a fresh selection.
            setOnNavigationItemReselectedListener(object : BottomNavigationView.OnNavigationItemReselectedListener {
                override fun onNavigationItemReselected(menuItem: MenuItem) {
                    logBottomNavigationItemSelected(menuItem)
                }
            })
        }
        // Attach happens after items and listeners are set, so the mediator sees the full
        // configuration.
        fragmentBottomNavMediator.attach()

        // Starts on the discovery stream tab. onBackPressed also treats this tab as home.
        bottomNavView.selectedItemId = R.id.tab_discovery_stream

        ShpTabBarExtraItemInitializer(this, bottomNavView, extraNavItemPlaceholder).initTabExtraItem()
    }

    /**
     * Initialize [DrawerLayout]
     */
    private fun initializeDrawerLayout() {
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationViewView = findViewById(R.id.nav_view)
        // Connects the drawer to the toolbar's home button. The two string ids are the
        // accessibility descriptions the toggle requires for open and close.
        actionBarDrawerToggle = object : ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                android.R.string.ok,
                android.R.string.cancel) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The redeem total is refreshed each time the drawer opens, and only for logged-in
                // users, because the request needs an account.
                if (ECAccountUtils.isLogin()) {
                    startGetMyAccountRedeemDataTask()
                }
                YI13NTracker.logScreen(
                        YI13NTracker.SCREENNAME_SIDEBAR,
                        ECScreenParams()
                )
            }
        }.also {
            drawerLayout.addDrawerListener(it)
        }

        navigationViewView.setNavigationItemSelectedListener(this)
        navViewRedeemMenuItem = navigationViewView.menu.findItem(R.id.nav_my_account_redeem)

        // Debug-only menu entries and a dark theme switch
        if (ECShoppingApplication.isDebugOrDogfood()) {
            navigationViewView.menu.findItem(R.id.nav_enginner_mode)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_link)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_deep_link)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_web)?.isVisible = true

            navigationViewView.menu.findItem(R.id.nav_dark_theme)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_design_tools)?.isVisible = true

            // The switch starts checked when the app-wide default night mode is MODE_NIGHT_YES.
            // Toggling it sets the app-wide default mode.
            SwitchCompat(this).apply {
                isChecked = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                setOnCheckedChangeListener { _, checked ->
                    AppCompatDelegate.setDefaultNightMode(
                            if (checked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                    )
                }
            }.also {
                navigationViewView.menu.findItem(R.id.nav_dark_theme)?.actionView = it
            }
        } else {
            // Other builds always follow the system night mode setting.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * True only for a logged-in user whose stored recheck timestamp has passed. For example, with
     * the timestamp set one day ahead, the check is skipped until the next day.
     */
    private fun isNeedToCheckVVIPStatus(): Boolean {
        return ECAccountUtils.isLogin() && System.currentTimeMillis() > PreferenceUtils.getRecheckVVIPStatusTimestamp()
    }

    /**
     * Tabs without a mapping return early, so they log nothing.
     */
    private fun logBottomNavigationItemSelected(menuItem: MenuItem) {
        val eventName = when (menuItem.itemId) {
            R.id.tab_discovery_stream -> "tabbar_discovery_stream_click"
            R.id.tab_daily_deals -> "tabbar_bestbuy_click"
            R.id.tab_cluster -> "tabbar_clusters_click"
            R.id.tab_cart -> "tabbar_shoppingcart_click"
            R.id.tab_passport -> "tabbar_myaccount_click"
            else -> return
        }
        YI13NTracker.logEvent(eventName)
    }

    /**
     * Click events carry the cover type, the target url, the first referral co-server name and the
     * hpp value parsed from the url.
     */
    private fun logPromoCoverClickEvent(type: PromoCoverType, url: String) {
        YI13NTracker.logEvent(
                "promoCover_click",
                ECFlurryParams()
                        .type(getPromoCoverI13nType(type))
                        .linkName(url)
                        .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                        .put("tsrc", UriUtils.getHppSafely(url))
        )
    }

    /**
     * Closing uses the same event name as a click, told apart by the link name "close".
     */
    private fun logPromoCoverCloseEvent(type: PromoCoverType) {
        YI13NTracker.logEvent(
                "promoCover_click",
                ECFlurryParams()
                        .type(getPromoCoverI13nType(type))
                        .linkName("close")
        )
    }

    private fun logPromoCoverDisplayEvent(type: PromoCoverType) {
        YI13NTracker.logEvent(
                "promoCover_display",
                ECFlurryParams()
                        .type(getPromoCoverI13nType(type))
        )
    }

    /**
     * Opens the privacy policy screen of LegalInformation in a new task. The two legal screens
     * differ only by the number passed to build.
     */
    private fun openPrivacyPolicyScreen() {
        startActivity(LegalInformation.IntentBuilder()
                .build(this, 101)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
    }

    private fun openTermOfServiceScreen() {
        startActivity(LegalInformation.IntentBuilder()
                .build(this, 100)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
    }

    /**
     * Process extra data in intent.
     * @param isFromCreate The method is called by onCreate or not
     */
    private fun processExtraData(isFromCreate: Boolean) {
        // mark to process extra data
        if (isFromCreate) {
            // onCreate only sets the flag. onPostResume does the processing later, once fragments
            // can be pushed.
            shouldProcessExtraData = true
            return
        }

        // Reads the current intent, which onNewIntent replaces through setIntent.
        val intent = intent
        if (intent == null) {
            Log.d(TAG, "processExtraData; getIntent() returns null.")
            return
        }

        // process implicit intent
        if (Intent.ACTION_VIEW == intent.action) {
            // An ACTION_VIEW intent is a link opening the app and is handled here, and the
            // explicit extras are then ignored.
            Log.d(TAG, "processExtraData;action: View")

            // Mark the session as a deep link when a referrer is present
            val referrer = SessionTrigger.getReferrer(this)
            // When a referrer is known, the intent is tagged as a deep link session and the
            // referrer is stored as the session name.
            if (referrer != null) {
                intent.putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.DEEP_LINK.toString())
                intent.putExtra("com.quatador.mobile.analytics.session_name", referrer.toString())
            }

            // Check if it's back to SHP app from line pay
            if (LinePayUtils.isLinePayAvailable() && LinePayUtils.isLinePayResult(intent)) {
                // Push LinePayConfirmFragment to confirm
                val linePayConfirmFragment = LinePayConfirmFragment.newInstance(intent)
                // A payment result returning from the line pay flow is confirmed in its own
                // fragment instead of being treated as a link.
                pushChildFragment(
                    linePayConfirmFragment,
                    R.anim.shp_enter, R.anim.shp_exit
                )
            } else {
                // Get the data embedded in the url
                val targetUrl = AppLinkUtils.getTargetUrl(this)
                // The link counts as a deep link unless its ecshpAL query parameter equals "1".
                // For example, "...?ecshpAL=1" gives fromDeepLink false, while a link without the
                // parameter gives true.
                handleExternalLink(targetUrl, "1" != Uri.parse(targetUrl).getQueryParameter("ecshpAL"), false)
            }

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false

            // Return early so the explicit-extra handling below does not run for link intents.
            return
        }

        // process explicit intent
        val bundle = intent.extras ?: return

        // Explicit intents carry a type and an optional content string. The type is compared by
        // enum name, ignoring case.
        val type = bundle.getString(INTENT_TYPE, null)
        val content = bundle.getString(INTENT_CONTENT, null)

        if (type == null) {
            // do nothing
        } else if (type.equals(ECNotificationManager.IntentType.NOTIFICATION.name, ignoreCase = true)) { // notification
            // Notification taps first remove the shown notification, using the id in
            // intent_notify_code (0 when absent). The payload is then parsed and handled, and the
            // tab red dot is cleared.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            val notifyCode = intent.getIntExtra("intent_notify_code", 0)
            notificationManager!!.cancel(notifyCode)

            val fromNotifyHistory = false
            handleNotification(content, fromNotifyHistory)

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false

            // close red-dot on tab
            PreferenceUtils.setShouldShowRedDotOnTab(false)
        } else if (type.equals(ECNotificationManager.IntentType.SHORTCUT.name, ignoreCase = true)) { // shortcut

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false
        } else {
            // do nothing
        }
    }

    /**
     * Register SharedPreferenceChangeListener.
     */
    private fun registerPreferenceListener() {
        // Lets onSharedPreferenceChanged react to the red-dot preference. It is removed again in
        // onDestroy.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)
    }

    private fun registerTrapsReceiver() {
        // Listens only for the trap action and, when it arrives, starts the trap screen or the
        // GDPR check.
        trapsBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("com.quatador.mobile.phoenix.trap" == intent.action) {
                    startTrapsActivityIfAvailable()
                }
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(trapsBroadcastReceiver!!, IntentFilter("com.quatador.mobile.phoenix.trap"))
    }

    private fun restartActivity() {
        val intent = Intent(this, ECShoppingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Shows or hides the big promo cover dialog. A show request without a current cover or without
     * a large image URL matches neither branch and leaves the flag false.
     */
    private fun setBigPromoCoverViewVisible(visible: Boolean) {
        if (isBigPromoCoverDisplay == visible) {
            // Duplicate updates
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(FULL_SITE_BANNER_FRAGMENT_TAG)
        val promoCover = PromoCoverManager.currentPromoCover
        if (visible && promoCover != null && promoCover.largeImageUrl != null) {
            isBigPromoCoverDisplay = true
            // Any dialog already under the tag is dismissed first, so at most one banner dialog is
            // tracked by that tag.
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }

            val newFragment = ECFullSiteBannerFragment.newInstance(promoCover.largeImageUrl, promoCover.url)
            // Every way out of the banner switches off the current cover. A cancel or the close
            // button logs a close event, and an image tap logs a click with its url.
            newFragment.setListener(object : ECFullSiteBannerFragment.Listener {
                override fun onDialogCancel() {
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverCloseEvent(PromoCoverType.BIG_PROMO_COVER)
                }

                override fun onImageViewClicked(targetUrl: String?) {
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverClickEvent(PromoCoverType.BIG_PROMO_COVER, targetUrl!!)
                }

                override fun onCloseButtonClicked() {
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverCloseEvent(PromoCoverType.BIG_PROMO_COVER)
                }
            })
            // Committing with state loss allowed lets the banner be added even after state was
            // saved.
            supportFragmentManager.beginTransaction().add(newFragment, FULL_SITE_BANNER_FRAGMENT_TAG).commitAllowingStateLoss()

            logPromoCoverDisplayEvent(PromoCoverType.BIG_PROMO_COVER)
        } else if (!visible) {
            // Hiding clears the flag even if no dialog is found.
            isBigPromoCoverDisplay = false
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shows the small cover by sliding it up from below, or hides it. When the same image URL is
     * already loaded, the view is shown at once. Otherwise it stays invisible until the image
     * loader reports success.
     */
    private fun setSmallPromoCoverViewVisible(visible: Boolean) {
        if (isSmallPromoCoverDisplay == visible) {
            // Duplicate updates
            return
        }
        // The first show or hide inflates the stub. The stub may be missing, in which case the
        // view stays null and the later calls do nothing.
        if (smallPromoCoverView == null) {
            initSmallPromoCoverView()
        }
        val promoCover = PromoCoverManager.currentPromoCover
        if (visible && promoCover != null && promoCover.smallImageUrl != null) {
            isSmallPromoCoverDisplay = true
            val smallImageUrl = promoCover.smallImageUrl
            // The URL is trimmed before comparing with the loaded one, so surrounding whitespace
            // alone does not force a reload.
            val imageUrl = smallImageUrl.trim()
            if (imageUrl == smallPromoCoverImageView?.url) {
                smallPromoCoverView?.visibility = View.VISIBLE

                // The spring runs translationY from the view's own measured height down to 0. With
                // a height of 300 px, the cover starts 300 px low and settles in place.
                val smallPromoCoveViewAnimation = SpringAnimation(smallPromoCoverView, DynamicAnimation.TRANSLATION_Y, 0f)
                smallPromoCoveViewAnimation.setStartValue(smallPromoCoverView?.measuredHeight?.toFloat() ?: 0f)
                smallPromoCoveViewAnimation.start()
            } else {
                // The view is kept invisible rather than gone, so it still takes part in layout
                // while the image loads.
                smallPromoCoverView?.visibility = View.INVISIBLE
                smallPromoCoverImageView?.setImageLoaderListener(object : IImageLoaderListener {
                    override fun onImageSet(imageView: ImageView) {
                        smallPromoCoverView?.visibility = View.VISIBLE

                        val smallPromoCoveViewAnimation = SpringAnimation(smallPromoCoverView, DynamicAnimation.TRANSLATION_Y, 0f)
                        smallPromoCoveViewAnimation.setStartValue(smallPromoCoverView?.measuredHeight?.toFloat() ?: 0f)
                        smallPromoCoveViewAnimation.start()
                    }

                    override fun onImageFailed(imageView: ImageView) {
                        // A failed load resets the flag, so a later show request is not dropped as
                        // a duplicate.
                        isSmallPromoCoverDisplay = false
                        smallPromoCoverView?.visibility = View.GONE
                    }

                    override fun onImageLoaded(imageView: ImageView?, bitmap: Bitmap?) {}
                })
                smallPromoCoverImageView?.loadURL(smallImageUrl)
            }
            logPromoCoverDisplayEvent(PromoCoverType.SMALL_PROMO_COVER)
        } else {
            // Hiding runs in a Main-dispatcher coroutine, so it happens after the current call
            // returns.
            lifecycleScope.launch(Dispatchers.Main) {
                // Hide the small promo cover
                isSmallPromoCoverDisplay = false
                smallPromoCoverView?.visibility = View.GONE
            }
        }
    }

    /**
     * Tapping the toolbar search box expands the search view, unless it is forced expanded, and
     * logs the tap.
     */
    private fun setupSearchBox() {
        searchBox = findViewById(R.id.search_box)
        searchBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleSearchViewExpand(true)
                YI13NTracker.logEvent("dailydeals_search_click")
            }
        })
    }

    /**
     * Connects the search menu item's ECSearchView. This runs each time the options menu is built,
     * so it reapplies the forced-expand state and seeds the view from the current top fragment.
     */
    private fun setupSearchView(menu: Menu) {
        searchItem = menu.findItem(R.id.menu_search)
        val searchViewTmp = searchItem?.actionView
        if (searchViewTmp is ECSearchView) {
            searchView = searchViewTmp
            // Reapplied because a rebuilt menu brings a fresh action view that does not know the
            // earlier force request.
            forceSearchViewExpand(isForceSearchViewExpand)
            // The search view also acts as the expand listener of its menu item.
            MenuItemCompat.setOnActionExpandListener(searchItem, searchView)
            searchView?.setOnBackListener(this)
            searchView?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Losing focus collapses the search item unless it is forced expanded.
                    if (!hasFocus && searchView != null && !searchView!!.isForceExpand) {
                        searchItem?.collapseActionView()
                    }
                }
            })
            // Routes each kind of search result. Product, flagship and normal searches go to
            // handleSearchIntent, product ID searches go through a lookup first, and links go to
            // handleExternalLink.
            searchView?.setSearchPerformListener(object : SearchViewPerformListener() {
                override fun handleSearchInStore(condition: MNCSearchConditionData) {
                    handleSearchIntent(condition)
                }

                override fun pushFragment(fragment: ECFragment, enterAnimId: Int, exitAnimId: Int) {
                    pushChildFragment(fragment, enterAnimId, exitAnimId)
                }

                override fun handleSearchInFlagship(conditionData: MNCSearchConditionData) {
                    handleSearchIntent(conditionData)
                }

                // A keyword that may be a product id is looked up first, behind a loading dialog.
                override fun handleProductIdSearch(conditionData: MNCSearchConditionData) {
                    startIsValidProductIdTask(conditionData)
                }

                override fun handleNormalSearch(conditionData: MNCSearchConditionData) {
                    handleSearchIntent(conditionData)
                }

                // A store search pushes the merchant list only when there is a current tab and the
                // condition carries data.
                override fun handleStoreSearch(searchStoreCondition: SearchStoreCondition) {
                    searchView?.clearFocus()
                    val currentFragment = getCurrentFragment()
                    if (currentFragment != null && searchStoreCondition.conditionData != null) {
                        currentFragment.pushFragmentImmediate(MonocleMerchantListFragment.newInstance(searchStoreCondition))
                    }
                }

                override fun handleExternalLink(link: String, fromDeepLink: Boolean, fromWebView: Boolean) {
                    this@ECShoppingActivity.handleExternalLink(link, fromDeepLink, fromWebView)
                }

                // Coupon item searches refresh the open coupon item list in place. They do nothing
                // when another screen is on top.
                override fun handleCouponApplyItem(conditionData: CouponApplyItemConditionData) {
                    val fragment = getCurrentFragment()
                    val currentFragment = fragment?.topFragment

                    if (currentFragment is ECCouponApplyItemFragment) {
                        currentFragment.updateApplyItemByKeyword(conditionData.keyword)
                    }
                }
            })
            // Menu items follow the search view's status; the hint comes from the condition.
            searchView?.setStatusListener(SearchViewStatusListener(menu))
            // The status listener receives the menu so the other items can follow the search
            // view's expanded state.
            searchView?.setHintFormatter(SearchHintFormatter())
            // The view starts with the top fragment's condition and tracking params when a tab
            // exists.
            var currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                setSearchCondition(currentFragment.topFragment.searchCondition)
                setTrackingParams(currentFragment.topFragment.trackingParams)
            }
        }
    }

    /**
     * Shows the drawer footer choices as a list dialog. A choice does nothing when the activity is
     * finishing or destroyed, or during a monkey test run.
     */
    private fun showDrawerFooterDialog() {
        val items = arrayOf(
            getString(R.string.shp_terms),
            getString(R.string.shp_privacy),
            getString(R.string.shp_about_shopping),
            getString(R.string.shp_shopping_notice),
            getString(R.string.shp_credits)
        )

        MaterialAlertDialogBuilder(this)
            .setItems(items) { _, where ->
                if (isActivityValid() && !ActivityManager.isUserAMonkey()) {
                    // Indexes follow the order of the items array: 0 terms, 1 privacy, 2 about, 3
                    // notice, 4 credits. The two web pages use the tapped item's text as the
                    // title.
                    when (where) {
                        0 -> openTermOfServiceScreen()
                        1 -> openPrivacyPolicyScreen()
                        // About shopping
                        2 -> pushChildFragment(
                            ECWebPageFragment.newInstanceWithTitle("https://help.shop.example/kb/shopping-mall-web/SLN35119.html", items[where]),
                            R.anim.shp_enter,
                            R.anim.shp_exit
                        )
                        // ShoppingNotice
                        3 -> pushChildFragment(
                            ECWebPageFragment.newInstanceWithTitle("https://help.shop.example/kb/shopping-mall-web/sln29061.html", items[where]),
                            R.anim.shp_enter,
                            R.anim.shp_exit
                        )
                        // Credits open in their own activity, loading the bundled HTML asset.
                        4 -> {
                            val intent = Intent(this, ECCreditsActivity::class.java).apply {
                                putExtra("extra_url", "file:///android_asset/credits.html")
                            }
                            startActivity(intent)
                        }
                        else -> {
                            // do nothing.
                        }
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .apply {
                show()
            }
    }

    /**
     * Blocks the app with BlockAllActivity. When the config has no text, the description falls
     * back to the "system busy" string.
     */
    private fun showEUBlocker() {
        val description = ShpConfigManager.getEUBlockerDescription()
            ?: getString(R.string.shp_error_hint_system_is_busy)
        val intent = BlockAllActivity.IntentBuilder(this)
            .setDescription(description)
            .setMaskColor(ContextCompat.getColor(this, R.color.shp_fuji_grey_hair))
            .build()
        startActivity(intent)

        // The event records whether the user was logged in when blocked, as "Y" or "N".
        val params = ECFlurryParams()
            .put("login", if (ECAccountUtils.isLogin()) "Y" else "N")
        YI13NTracker.logEvent("blocker_view_classic", params)
    }

    /**
     * Shown before a product id lookup starts. hideLoadingDialog dismisses the instance stored
     * here.
     */
    private fun showLoadingDialog() {
        loadingFragment = ECLoadingDialogFragment().apply {
            show(supportFragmentManager, ECLoadingDialogFragment.TAG)
        }
    }

    private fun showSnowFlake() {
        if (!FestivalUtils.isEnable()) {
            return
        }

        val flakeBitmap = BitmapFactory.decodeResource(resources, R.drawable.shp_snowflake)
        flakeView = (flakeView ?: FlakeView(this, flakeBitmap, null).apply {
            setAutoHideDuration(6000)
        })
        flakeView?.let { flake ->
            if (!flake.checkIsSnowing()) {
                // reset flakesNum to initial state
                flake.subtractFlakes(flake.numFlakes)
                val parent = flake.parent
                if (parent is ViewGroup) {
                    parent.removeView(flake)
                }
                drawerLayout.addView(flake)
                flake.postDelayed({ flake.resume() }, 1500)
            }
        }
    }

    /**
     * Schedules the daily reminder alarm for logged-in users, at most once. The existing
     * PendingIntent doubles as the marker that the alarm is already set.
     */
    private fun startCartAndPromotionReminder() {
        if (!ECAccountUtils.isLogin()) return

        val intent = Intent(this, AlarmReceiver::class.java).apply {
            action = "com.yahoo.mobile.client.android.ecshopping.alarm.reminder"
            setPackage(packageName)
        }
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. A non-null result
        // means the alarm was set before, and the method returns.
        val isAlarmCreated = PendingIntent.getBroadcast(
            this,
            9999,
            intent,
            PendingIntent.FLAG_NO_CREATE
        ) != null
        if (isAlarmCreated) return
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            9999,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The first alarm is set for tomorrow at a random hour of 10 or 11 and a random minute and
        // second. For example, a draw of 1, 30 and 5 gives tomorrow at 11:30:05.
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, random.nextInt(2) + 10)
            set(Calendar.MINUTE, random.nextInt(59))
            set(Calendar.SECOND, random.nextInt(59))
        }
        val am = getSystemService(ALARM_SERVICE) as? AlarmManager
        // RTC_WAKEUP with INTERVAL_DAY repeats at roughly that time every day, waking the device
        // if needed. A missing AlarmManager skips scheduling silently.
        am?.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
        Log.d("Reminder", "----- startReminder -----")
    }

    /**
     * Picks at most one startup overlay. The user targeting banner goes first. When there is none,
     * or it is not shown, the full site promotion is tried, but only if the notification checker
     * was not shown.
     */
    private fun startFullSitePromotion() {
        // When instance state is saved, the notification checker is not consulted, and the
        // promotion request starts directly.
        val showPromoCover = {
            if (isSaveInstanceState || !HomePageTutorialManager.getInstance().showNotificationChecker(this)) {
                getFullSitePromotion()
            }
        }

        // A null targeting, or one the tutorial manager declines to show, falls through to the
        // promotion.
        val showUserTargeting = { userTargeting: UserTargeting? ->
            if (userTargeting == null || !HomePageTutorialManager.getInstance().showUserTargeting(this, userTargeting)) {
                showPromoCover()
            }
        }

        getTargetingJob?.cancel()
        getTargetingJob = lifecycleScope.launch {
            runCatching {
                // Only targeting with the full site banner available counts. It is recorded as
                // shown as soon as it passes the filter.
                ECShoppingClient.getInstance().userTargeting
                    .filter { it.isFullSiteBannerAvailable }
                    .doOnSuccess { PreferenceUtils.setUserTargetingShown(true) }
                    .awaitSingleOrNull()
            }
                .onSuccess {
                    showUserTargeting(it)
                }
                .onFailure {
                    // Any request error falls back to the promotion path as well.
                    showPromoCover()
                }
        }
    }

    /**
     * Shows the V2 promotion when the V2 preference is enabled and the fetched promotion is
     * available. Otherwise it does nothing.
     */
    private fun startGetFullSitePromotionV2Disposable() {
        if (!PreferenceUtils.isFullSitePromotionV2Enable())
            return
        getFullSitePromotionV2Job?.cancel()
        getFullSitePromotionV2Job = lifecycleScope.launch {
            // The config is read on the IO dispatcher to keep the wait off the main thread.
            val promotion = withContext(Dispatchers.IO) {
                fetchFullSitePromotionV2()
            }
            promotion?.let {
                if (it.isAvailable) {
                    HomePageTutorialManager.getInstance().showFullSitePromotionV2(this@ECShoppingActivity, it)
                }
            }
        }
    }

    /**
     * Refreshes the drawer's redeem item title from the account redeem data.
     */
    private fun startGetMyAccountRedeemDataTask() {
        getMyAccountRedeemJob?.cancel()
        getMyAccountRedeemJob = lifecycleScope.launch {
            runCatching {
                ECShoppingClient.getInstance()
                    .myAccountRedeemData
                    .await()
            }
                .onSuccess {
                    // Negative totals show as 0, and the rest are formatted with thousands commas.
                    // For example, 12345 becomes "12,345" in the title, and -5 becomes "0".
                    val totalRedeem = StringUtils.getNumberStringWithComma(maxOf(0, it.totalRedeem))
                    navViewRedeemMenuItem.title = getString(R.string.shp_redeem_total_available_amount_text, totalRedeem)
                }
                .onFailure {
                    // On any failure, the title goes back to the plain redeem label, so no stale
                    // total remains.
                    navViewRedeemMenuItem.setTitle(R.string.shp_redeem)
                }
        }
    }

    /**
     * Reloads promo covers on each resume. Cancelling the previous job keeps only the latest load
     * running.
     */
    private fun startGetPromoCover() {
        promoCoverJob?.cancel()
        promoCoverJob = lifecycleScope.launch {
            loadPromoCovers()
        }
    }

    /**
     * Shows the VVIP notice only when the user becomes VVIP. The stored last-quarter flag is
     * updated after each successful check, so true→true shows nothing, and false→true shows the
     * dialog once.
     */
    private fun startGetVVIPNoticeTask() {
        getMyAccountVVIPStatusJob?.cancel()
        getMyAccountVVIPStatusJob = lifecycleScope.launch {
            runCatching { ECShoppingClient.getInstance().vvipStatus.await() }.onSuccess { vvipStatus ->
                if (null != vvipStatus) {
                    VVIPUtils.logRecheckTime()

                    // isVVIPLastQuarter holds the previous result. The dialog appears only when
                    // the current status is VVIP and the stored one is not.
                    if (vvipStatus.isVVIP && !VVIPUtils.isVVIPLastQuarter()) {
                        VVIPUtils.logShowingVVIPNotice()
                        val ecVVIPNoticeDialogFragment =
                            ECVVIPNoticeDialogFragment.newInstance()
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.add(
                            ecVVIPNoticeDialogFragment,
                            ECVVIPNoticeDialogFragment.TAG
                        )
                        transaction.commitAllowingStateLoss()

                        YI13NTracker.logScreen(
                            YI13NTracker.SCREENNAME_VVIP_NOTICE,
                            ECScreenParams()
                        )
                    }

                    // The current status is stored for the next comparison whether or not the
                    // dialog was shown.
                    VVIPUtils.setIsVVIPLastQuarter(vvipStatus.isVVIP)
                }
            }.onFailure { exception ->
                YCrashManager.logHandledException(exception)
            }
        }
    }

    /**
     * Sets a reminder for the first challenge that passes the membership, not-maxed and active
     * filters. A failure or an empty result leaves the reminder unset.
     */
    private fun startSetChallengeReminderIfNeeded() {
        challengeReminderJob?.cancel()
        challengeReminderJob = lifecycleScope.launch {
            runCatching {
                ECShoppingClient.getInstance().aTos
                    .filter(ChallengeMembershipPredicate)
                    .flatMapSingle(CheckinChallengeFetcher)
                    .filter(NotMaxedChallengePredicate)
                    .filter(ActiveChallengePredicate)
                    .awaitSingleOrNull()
            }.getOrNull()?.let { challenge ->
                ChallengeReminderReceiver.setReminder(this@ECShoppingActivity, challenge)
            }
        }
    }

    /**
     * Runs only on a live activity. A pending trap intent from the account layer is started, and
     * the GDPR check runs only when there is none.
     */
    private fun startTrapsActivityIfAvailable() {
        if (!isActivityValid()) {
            return
        }

        val intent = ECAccountUtils.getTrapIntent(this)
        if (null != intent) {
            startActivity(intent)
        } else {
            startVerifyGdpr()
        }
    }

    /**
     * Only when the EU blocker config is on, a GDPR answer of true opens the blocker. A false
     * answer or a failure leaves the screen as it is.
     */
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

    /**
     * Logs the device through the imported trackUserDevice function, aliased as
     * logUserDeviceToYDHT. It runs only for a logged-in user, in onCreate and again after each
     * sign-in.
     */
    private fun trackUserDevice() {
        if (!ECAccountUtils.isLogin()) {
            return
        }

        logYDHTJob?.cancel()
        logYDHTJob = lifecycleScope.launch {
            logUserDeviceToYDHT()
        }
    }

    /**
     * The reference is nulled after unregistering, so a second call does nothing.
     */
    private fun unRegisterTrapsReceiver() {
        if (trapsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this@ECShoppingActivity).unregisterReceiver(trapsBroadcastReceiver!!)
            trapsBroadcastReceiver = null
        }
    }

    /**
     * Sets the fragment container's bottom margin so tab content ends where the visible tab bar
     * begins. Reassigning layoutParams triggers a new layout pass.
     */
    private fun updateTabContentBottomMargin(margin: Int) {
        val fragmentContainerView = findViewById<View>(R.id.fragment_container_view)
        val fragmentContainerLayoutParams =
            fragmentContainerView.layoutParams as ViewGroup.MarginLayoutParams
        fragmentContainerLayoutParams.bottomMargin = margin
        fragmentContainerView.layoutParams = fragmentContainerLayoutParams
    }

    /**
     * Setting the selected item makes the mediator switch tabs, and the selection listener logs
     * the tap.
     */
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
     * For a current tab that listens for screen touches, a quick tap is forwarded before normal
     * dispatch. The event is always passed on afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (val fragment = getCurrentFragment()) {
            is CampaignAnimationManager.OnScreenTouchListener -> {
                when {
                    ev.action == MotionEvent.ACTION_DOWN -> {
                        startClickTime = Calendar.getInstance().timeInMillis
                    }

                    ev.action == MotionEvent.ACTION_UP -> {
                        // A tap counts only if the up event comes within the system tap timeout.
                        // For example, with a 100 ms timeout, a 60 ms press is forwarded and a 150
                        // ms press is not.
                        if (Calendar.getInstance().timeInMillis - startClickTime < ViewConfiguration.getTapTimeout()) {
                            fragment.onScreenTouch(ev)
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Enables or disables the search menu. Asking for the current state again collapses the search
     * view unless it is forced open. Either way the menu is rebuilt, unless there is no tab yet.
     */
    fun enableSearchMenu(enable: Boolean) {
        if (null == getCurrentFragment()) {
            return
        }

        if (isSearchMenuEnabled == enable) {
            if (null != searchView && !searchView!!.isForceExpand) {
                searchItem?.collapseActionView()
            }
        } else {
            isSearchMenuEnabled = enable
        }

        supportInvalidateOptionsMenu()
    }

    /**
     * Stores the request so setupSearchView can reapply it, passes it to the current view, and
     * expands or collapses the item to match.
     */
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

    /**
     * Both short overloads pass through to the four-argument version with no flagship store.
     */
    override fun handleExternalLink(url: String?): Boolean = handleExternalLink(url, false, false, null)

    override fun handleExternalLink(url: String?, fromDeepLink: Boolean, fromWebView: Boolean): Boolean =
        handleExternalLink(url, fromDeepLink, fromWebView, null)

    /**
     * Opens a link inside the app. Empty or rejected URLs return false. For non-deep-link URLs
     * typed ILLEGAL, EXTERNAL_BROWSER or OTHER_EC_DOMAIN, the switch-property handler gets the
     * first chance.
     */
    override fun handleExternalLink(
        url: String?, fromDeepLink: Boolean, fromWebView: Boolean, flagshipStore: FlagshipStore?
    ): Boolean {
        Log.d(TAG, "handleExternalLink($url, $fromDeepLink, $fromWebView)")

        // checkUrl yields an empty string for a URL it rejects, and an empty result ends here.
        val checkedUrl = UriUtils.checkUrl(url, TAG)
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

        // When the switch-property handler takes the link, the method returns true and the
        // behavior never runs.
        if (!fromDeepLink
            && checks.contains(type)
            && ShpEnvironment.config.switchPropertyDeepLinkHandler
                .handleSwitchPropertyDeepLink(this, checkedUrl)
        ) {
            return true
        }

        // The behavior acts on this activity through BehaviorContract, for example by pushing a
        // fragment or switching a tab.
        behavior.execute(this)

        // The return value reports whether the link was handled: false only for ILLEGAL, and true
        // for everything else, including unsupported browser links, which are only logged.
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

    /**
     * True while the activity is neither finishing nor destroyed. Code that starts screens or
     * pushes fragments checks it first.
     */
    fun isActivityValid(): Boolean {
        return !isFinishing && !isDestroyed
    }

    /**
     * With no delegate configured, the hint is reported as displayed.
     */
    fun isExtraNavigationItemHintDisplayed(): Boolean {
        val delegate = ShpEnvironment.config.extraNavigationItemHintDelegate
        return delegate?.isExtraNavigationItemHintDisplayed() ?: true
    }

    /**
     * With no delegate configured, the tutorial is likewise reported as displayed.
     */
    val isExtraNavigationItemTutorialDisplayed: Boolean
        get() = ShpEnvironment.config.extraNavigationItemTutorialDelegate?.isExtraNavigationItemTutorialDisplayed()
                ?: true

    /**
     * Account sign-in results are handled first. Otherwise a successful result with data for
     * request code 9999 is passed to the search view's performVoiceSearch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data)) {
            Log.d("ECShoppingActivity", "handleAccountSignInResponse($requestCode, $resultCode, $data")

        } else if (requestCode == 9999 &&
                resultCode == RESULT_OK && data != null) {
            searchView?.performVoiceSearch(data)
        }
    }

    /**
     * An attached account list fragment gets a listener: hiding it toggles the drawer, and tapping
     * an account re-verifies the account status.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is AccountListFragment) {
            fragment.setAccountSwitcherListener(object: AccountSwitcherListener {
                override fun hideView() {
                    toggleDrawerLayout()
                }

                override fun onTapAccount() {
                    ECAccountUtils.verifyStatus()
                }

            })
        }
    }

    override fun launchExternalWebClient(url: String) {
        AppLauncher.launchExternalWebClient(this, url)
    }

    override fun logFlurryEvent(event: String?, params: ECFlurryParams?) {
        YI13NTracker.logEvent(event, params)
    }

    override fun logNotificationReadEvent(notification: ECNotification) {
        ECNotificationManager.logNotificationReadEvent(notification, intent)
    }

    override fun logSplunkEvent(event: String?, map: Map<String, String>?) {
        SplunkTracker.getInstance().logEvent(event!!, map)
    }

    /**
     * Back goes first to the current tab's fragment. If that does not consume it, other tabs
     * return to discovery stream. On discovery stream, the activity pops the tab's child stack or
     * finishes.
     */
    override fun onBackPressed() {
        Log.i("ECShoppingActivity", "onBackPressed")

        YI13NTracker.leaveBreadcrumb("Act.onBackPressed; ")

        val fragment = getCurrentFragment()
        if (isActivityValid() && fragment != null) {
            if (fragment.onBackPressed()) {
                return
            }
        }

        // Pressing back on any other tab selects discovery stream instead of leaving the app.
        if (bottomNavView.selectedItemId != R.id.tab_discovery_stream) {
            // When user press back on other tabs instead of discovery stream, switch to discovery stream.
            bottomNavView.selectedItemId = R.id.tab_discovery_stream
        } else {
            // With state already saved, a back stack pop would fail, so the activity just
            // finishes.
            if (isSaveInstanceState) {
                finish()
            } else {
                if (isActivityValid() && fragment != null && fragment.activity != null) {
                    // popBackStackImmediate returns false when the child stack is empty. In that
                    // case the activity finishes.
                    if (!fragment.childFragmentManager.popBackStackImmediate()) {
                        finish()
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * The drawer toggle must hear configuration changes to keep its indicator in step.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarDrawerToggle!!.onConfigurationChanged(newConfig)
    }

    /**
     * Only error code -21 shows the auth toast and opens sign-in. Every other code is ignored.
     */
    override fun onCookiesRefreshError(errorCode: Int) {
        if (errorCode == -21) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_auth_problem, Toast.LENGTH_LONG)
            ECAccountUtils.displaySignInActivity(this)
        }
    }

    /**
     * Builds the screen in a fixed order: layout, insets and account listeners; then the toolbar
     * before the drawer toggle that needs it; the action bar; the tab bar before its margin; then
     * observers, deferred intent handling and the delayed startup coroutine.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ColdStartTracker.mainActivityCreateStart()

        // Removing the window background avoids painting it under a layout that covers the whole
        // window.
        window.setBackgroundDrawable(null)

        // Passing null instead of the saved bundle keeps the framework from restoring saved
        // fragments, so the mediator builds its tab fragments fresh.
        super.onCreate(null)

        // The theme is applied before setContentView so the inflated views pick it up.
        applyShpTheme()
        setContentView(R.layout.shp_activity_shopping)

        inAppUpdateController.attach(inAppUpdateListener)

        // Both containers pass window insets on to all children rather than letting the first
        // child consume them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), DispatchWindowInsetsToAllChildrenListener())
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), DispatchWindowInsetsToAllChildrenListener())

        // Sign-in, sign-out and cookie refresh callbacks arrive through these listeners until
        // onDestroy removes them.
        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addAccountSignOutListener(this)
        ECAccountUtils.addCookiesRefreshListener(this)

        trackUserDevice()

        // The client is built here, but it is connected only between onStart and onStop.
        googleApiClient = GoogleApiClient.Builder(this).addApi(AppIndex.API).build()

        // Monkey test runs use full screen.
        if (ActivityManager.isUserAMonkey()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar

        initializeDrawerLayout()
        ViewUtils.adjustToolbarHeight(applicationContext, toolbar!!)
        setSupportActionBar(toolbar)

        resetActionBar()
        setupSearchBox()

        initializeBottomNavigation()

        // The content starts with a margin equal to the full tab bar height, since the tab bar
        // starts shown.
        updateTabContentBottomMargin(tabBarHeight.toInt())
        // Detects the soft keyboard from the visible window height and hides the tab bar while the
        // keyboard is up. isKeypadShown keeps each change from firing more than once.
        drawerLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var isKeypadShown = false
            private val visibleHeight: Int
                get() {
                    val outRect = Rect()
                    drawerLayout.getWindowVisibleDisplayFrame(outRect)
                    return outRect.bottom - outRect.top
                }

            override fun onGlobalLayout() {
                val visibleHeight = visibleHeight

                val heightDifference = drawerLayout.rootView.height - visibleHeight
                val focusedFragment = getCurrentFragment()?.topFragment
                // A gap over 15% of the root height counts as the keyboard. For example, with a
                // 2000 px root and 1500 px visible, the 500 px gap is over 300 and hides the tab
                // bar.
                if (heightDifference > drawerLayout.rootView.height * 0.15) {
                    // Consider it as keypad shown.
                    if (!isKeypadShown) {
                        isKeypadShown = true
                        toggleTabBar(false, false)
                    }
                } else {
                    // Consider it as keypad not shown.
                    if (isKeypadShown) {
                        isKeypadShown = false
                        // When the keyboard closes, the tab bar comes back only if the top
                        // fragment uses one.
                        if (focusedFragment != null && focusedFragment.hasTabBar()) {
                            // Show tabBar only if it is enabled for this fragment.
                            toggleTabBar(true, false)
                        }
                    }
                }
            }
        })

        //cart badge
        ECDataCacheManager.getInstance().cartLiveData.observe(this, Observer { cartCount ->
            val cartItemsCount = if(cartCount != null) {
                cartCount.totalCount
            } else 0

            // A null cart value counts as 0. A positive count shows the number on the cart tab,
            // and 0 removes the badge.
            if (cartItemsCount > 0) {
                bottomNavView.showBadge(R.id.tab_cart, cartItemsCount)
            } else {
                bottomNavView.removeBadge(R.id.tab_cart)
            }
        })
        // Only flags the intent here. onPostResume processes it later.
        processExtraData(true)
        this.registerPreferenceListener()
        createDynamicShortcuts()

        //Theme
        ThemeManager.checkAndUpdateTheme(true)

        // Delayed startup work runs in lifecycleScope, so destroying the activity during the delay
        // cancels it.
        lifecycleScope.launch {
            delay(DEFAULT_COLD_START_DELAY)
            startCartAndPromotionReminder()

            if (isNeedToCheckVVIPStatus()) {
                startGetVVIPNoticeTask()
            }

            // Call TaxonomyCategory API in advance.
            if (ArrayUtils.isEmpty(ECDataCacheManager.getInstance().taxonomyLevelOneAndTwo.value)) {
                ECShoppingClient.getInstance().taxonomyCategory
            }

            PreferenceUtils.cleanClusterEgsCache()

            // The cover page opens last, only after any pending property switch has been
            // signalled.
            showCoverPageIfRequired()
        }

        ECAccountUtils.verifyStatus()
        MonocleUtils.clearCache()

        // Registers for promo cover start and end callbacks, which show and hide the two covers.
        PromoCoverManager.addListener(this)

        // Handles an intent that arrived from a property switch, using the coordinator as the view
        // container.
        switchIntentController.processPropertySwitchedIntent(
            intent,
            findViewById<View>(R.id.coordinator) as ViewGroup,
            false
        )
    }

    /**
     * Returning true always shows the menu. Search items are inflated and wired only while the
     * search menu is enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        if (isSearchMenuEnabled) {
            menuInflater.inflate(R.menu.shp_menu_activity_ecshopping, menu)
            setupSearchView(menu)
        }

        return true
    }

    /**
     * Removes the listeners and observers added in onCreate, detaches the mediator, and clears the
     * search view callbacks before the activity goes away.
     */
    override fun onDestroy() {
        deRegisterPreferenceListener()
        ECAccountUtils.removeAccountSignInListener(this)
        ECAccountUtils.removeAccountSignOutListener(this)
        ECAccountUtils.removeCookiesRefreshListener(this)
        VideoGatewayPlayer.release()
        ECDataCacheManager.getInstance().cartLiveData.removeObservers(this)
        fragmentBottomNavMediator.detach()
        searchView?.setOnBackListener(null)
        searchView?.setSearchPerformListener(null)
        searchView?.onFocusChangeListener = null
        searchView?.setStatusListener(null)
        super.onDestroy()
    }

    /**
     * The drawer gets the key first. Only keys it does not consume go to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (drawerLayout.onKeyUp(keyCode, event)) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * Handles drawer item taps. Account items require login and open sign-in instead, returning
     * early with the drawer still open. Feedback, sharing, rating and debug entries are skipped
     * during monkey runs. Every other path closes the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (!isActivityValid()) {
            return true
        }
        val id = item.itemId
        // The redeem, notification, order, recently browsed and wishlist entries all follow the
        // same pattern: sign in first, or push their fragment with enter and exit animations.
        if (id == R.id.nav_my_account_redeem) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(this)
                return true
            }
            pushChildFragment(
                ECMyAccountRedeemFragment.newInstance(),
                R.anim.shp_enter,
                R.anim.shp_exit
            )
        } else if (id == R.id.nav_notification) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(this)
                return true
            }
            pushChildFragment(
                NotificationCenterFragment.newInstance(),
                R.anim.shp_enter,
                R.anim.shp_exit
            )
        } else if (id == R.id.nav_order_status) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(this)
                return true
            }
            pushChildFragment(
                ECMyAccountOrderListFragment.newInstance(),
                R.anim.shp_enter, R.anim.shp_exit
            )
        } else if (id == R.id.nav_recently_browsed) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(this)
                return true
            }
            pushChildFragment(
                ECMyFootPrintsFragment.newInstance(2), R.anim.shp_enter, R.anim.shp_exit
            )
        } else if (id == R.id.nav_wishlist) {
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(this)
                return true
            }
            pushChildFragment(
                ECMyFootPrintsFragment.newInstance(0),
                R.anim.shp_enter, R.anim.shp_exit
            )
        } else if (id == R.id.nav_settings) {
            // Settings open in their own activity rather than as a pushed fragment.
            val intent = Intent()
            intent.setClass(this@ECShoppingActivity,
                            ECShoppingPreferenceActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_send_feedback) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            ShareManager.sendFeedbackEmail(this)
        } else if (id == R.id.nav_share_this_app) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            ShareManager.shareThisApp(this)
        } else if (id == R.id.nav_rate_this_app) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            // The store page opens for the app's package name, and the app is marked as rated once
            // the store page is launched.
            AppLauncher.launchAppStore(this, "com.yahoo.mobile.client.android.ecshopping")
            PreferenceUtils.setIsRated(true)
        } else if (id == R.id.nav_footer) {
            showDrawerFooterDialog()
        } else if (id == R.id.nav_enginner_mode) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            startActivity(Intent(this, EngineerModePreferenceActivity::class.java))
        } else if (id == R.id.nav_test_link) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            pushChildFragment(ECTestItemPageFragment.newInstance(), 0, 0)
        } else if (id == R.id.nav_test_deep_link) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            pushChildFragment(TestDeepLinkFragment(), 0, 0)
        } else if (id == R.id.nav_test_web) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            pushChildFragment(ECWebPageFragment.newInstance("file:///android_asset/debugtest.html"), 0, 0)
        } else if (id == R.id.nav_design_tools) {
            if (ActivityManager.isUserAMonkey()) {
                return true
            }
            startActivity(Intent(this, DesignToolsActivity::class.java))
        }
        // Closing the drawer here applies to every branch that did not return early.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Replaces the stored intent so processExtraData reads the new one. Processing is deferred to
     * onPostResume while state is saved, and runs at once otherwise.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("ECShoppingActivity", "onNewIntent()")
        setIntent(intent)
        processExtraData(isSaveInstanceState)

        switchIntentController.processPropertySwitchedIntent(
            intent,
            findViewById<ViewGroup>(R.id.coordinator),
            false)
    }

    override fun onNotificationClick(notification: ECNotification?) {
        handleNotification(notification, true)
    }

    /**
     * Home pops the tab's child stack when it has entries. Otherwise it toggles the drawer, and
     * the sidebar tap is logged only on discovery stream.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val currentFragment = getCurrentFragment()
            if (currentFragment?.activity != null && currentFragment.childFragmentManager.backStackEntryCount > 0) {
                popFragment()
                return true
            }
            toggleDrawerLayout()
            if (currentFragment is DiscoveryStreamFragment) {
                YI13NTracker.logEvent("dailydeals_sidebar_click")
            }
            return true
        }
        // The search item is consumed here, because its action view handles expanding itself.
        if (id == R.id.menu_search) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * syncState must run after the activity state is restored, so the hamburger icon matches
     * whether the drawer is open.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        actionBarDrawerToggle!!.syncState()
    }

    /**
     * Runs the intent processing deferred from onCreate or onNewIntent, now that fragment
     * transactions are allowed.
     */
    override fun onPostResume() {
        super.onPostResume()

        Log.i(TAG, "onPostResume")

        if (shouldProcessExtraData)
            processExtraData(false)
    }

    /**
     * The end of a promo cover hides both the big and the small cover.
     */
    override fun onPromoCoverEnd() {
        setBigPromoCoverViewVisible(false)
        setSmallPromoCoverViewVisible(false)
    }

    /**
     * Shows exactly one cover type and hides the other. UNDEFINED takes the type from the current
     * top fragment, and without a tab the call is ignored.
     */
    override fun onPromoCoverStart(type: PromoCoverType) {
        val triggerType = if (type == PromoCoverType.UNDEFINED) {
            val baseTabContainerFragment = getCurrentFragment() ?: return
            baseTabContainerFragment.topFragment.promoCoverType
        } else type

        when (triggerType) {
            PromoCoverType.BIG_PROMO_COVER -> {
                setSmallPromoCoverViewVisible(false)
                setBigPromoCoverViewVisible(true)
            }
            PromoCoverType.SMALL_PROMO_COVER -> {
                setBigPromoCoverViewVisible(false)
                setSmallPromoCoverViewVisible(true)
            }
            else -> {
                setBigPromoCoverViewVisible(false)
                setSmallPromoCoverViewVisible(false)
            }
        }
    }

    /**
     * Restoring state means transactions are allowed again, so the flag is cleared.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isSaveInstanceState = false
    }

    /**
     * Each resume starts a coroutine that waits one second and then runs the promotion, promo
     * cover, trap and service status checks in order.
     */
    override fun onResume() {
        super.onResume()

        Log.i(TAG, "onResume")

        ColdStartTracker.logColdStartNoContentTime()

        lifecycleScope.launch {
            delay(1000) // wait one second

            // Check if it needs to go to full site for product url
            if (intent == null || Intent.ACTION_VIEW != intent.action) {
                startFullSitePromotion()
            }

            // Get promo cover information.
            startGetPromoCover()

            // Check if there's any advertisement to be opened
            startTrapsActivityIfAvailable()

            // Verify service status
            startVerifyServiceStatus()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        Log.i(TAG, "onResumeFragments")

        // Fragments are resumed, so intent processing and notification handling may run again.
        isSaveInstanceState = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is set before the super call so that code triggered during saving already sees
        // it.
        isSaveInstanceState = true
        super.onSaveInstanceState(outState)
    }

    /**
     * Reacts only to the red-dot key. On another tab the my account badge is shown. On the my
     * account tab it is shown only when a child screen is pushed, so the tab root hides it. A
     * false value removes it.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String
    ) {
        if ("pref_should_show_red_dot" == key) {
            if (sharedPreferences.getBoolean(key, false)) {
                // to show red dot if required
                val currentFragment = getCurrentFragment()
                if (bottomNavView.selectedItemId != R.id.tab_passport) {
                    bottomNavView.showBadge(R.id.tab_passport)

                } else if (bottomNavView.selectedItemId == R.id.tab_passport && currentFragment?.activity != null
                        && currentFragment.childFragmentManager.backStackEntryCount > 0
                ) {
                    bottomNavView.showBadge(R.id.tab_passport)
                }
            } else {
                bottomNavView.hideBadge(R.id.tab_passport)
            }
        }
    }

    /**
     * After sign-in, the device is logged again and the challenge reminder is checked.
     */
    override fun onSignInSuccess() {
        trackUserDevice()
        startSetChallengeReminderIfNeeded()
    }

    /**
     * Clears VVIP data and lets the mediator react to the logout on its login-only tabs.
     */
    override fun onSignOut() {
        VVIPUtils.onLogout()
        fragmentBottomNavMediator.onLogout()
    }

    /**
     * Paired with onStop: the config session starts, the API client connects, and the traps
     * receiver registers. The red-dot badge is refreshed here by calling the preference listener
     * directly.
     */
    override fun onStart() {
        super.onStart()

        Log.i(TAG, "onStart")

        ConfigManager.getInstance(this).activityStart()

        // Connect the client.
        googleApiClient!!.connect()

        //Show red dot if required
        onSharedPreferenceChanged(PreferenceUtils.getSharedPreference(), "pref_should_show_red_dot")

        // Check to see if there updates available
        YahooCheckUpdateTaskAdaptor.checkForUpdates(this, false)

        // register receiver to listen the action
        registerTrapsReceiver()
    }

    /**
     * Undoes onStart in reverse before the super call.
     */
    override fun onStop() {

        ConfigManager.getInstance(this).activityStop()

        // unregister TRAPs receiver
        unRegisterTrapsReceiver()

        googleApiClient!!.disconnect()

        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        Log.i(TAG, "onTrimMemory; level = $level")
    }

    /**
     * Returns handleSearchIntent's result, which is false only when there is no current tab.
     */
    override fun performSearch(conditionData: MNCSearchConditionData): Boolean {
        return handleSearchIntent(conditionData)
    }

    /**
     * Pops one screen from the current tab's child stack on the main dispatcher. It does nothing
     * when the tab is detached or its stack is empty.
     */
    fun popFragment() {
        val fragment = getCurrentFragment()
        if (fragment?.activity == null) {
            return
        }

        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            lifecycleScope.launch(Dispatchers.Main) {
                popCurrentFragment(fragment)
            }
        }
    }

    /**
     * Same checks as popFragment, but uses the immediate pop.
     */
    fun popFragmentImmediate() {
        val fragment = getCurrentFragment()
        if (fragment?.activity == null) {
            return
        }

        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            lifecycleScope.launch(Dispatchers.Main) {
                popFragmentImmediately(fragment)
            }
        }
    }

    /**
     * Pushes onto the current tab with no pop-back tag.
     */
    fun pushChildFragment(
        childFragment: ECFragment?,
        @AnimRes enterAnimId: Int,
        @AnimRes exitAnimId: Int
    ) {
        pushChildFragment(childFragment, null, enterAnimId, exitAnimId)
    }

    /**
     * Opens a product as a flash sale page when it appears in the current flash sale activities,
     * and as a normal item page otherwise. If the flash sale request fails, nothing is pushed.
     */
    override fun pushFlashSaleFragment(propertyProductId: String, isDeepLinkMode: Boolean) {
        lifecycleScope.launch {
            runCatching {
                // fetch limit for the flash sale activities
                ECShoppingClient.getInstance().getFlashSaleActivities(4)
                    .await()
            }.getOrNull()?.activities?.let { activities ->
                val products = ArrayList<ECFlashSaleActivities.Product?>()
                for (activity in activities) {
                    products.addAll(activity.products.orEmpty())
                }
                // Products from all activities are searched in order, and the first one with a
                // matching propertyProductId wins.
                val flashSaleProduct = products.firstOrNull { product ->
                    product != null && product.propertyProductId == propertyProductId
                }
                val flashSaleFragment = if (flashSaleProduct == null) {
                    ItemPageUtils.getNormalItemPageByProductId(
                        propertyProductId,
                        ProductPageType.EXTERNAL_LINK
                    )
                } else {
                    FlashSaleUtils.getFlashSaleFragment(
                        propertyProductId,
                        flashSaleProduct.searchProductId,
                        flashSaleProduct
                    )
                }
                // Deep link mode pushes without an enter animation, so the page appears at once.
                // Both modes keep the exit animation.
                if (isDeepLinkMode) {
                    pushChildFragment(
                        flashSaleFragment,
                        0,
                        R.anim.shp_exit
                    )
                } else {
                    pushChildFragment(
                        flashSaleFragment,
                        R.anim.shp_enter,
                        R.anim.shp_exit
                    )
                }
            }
        }
    }

    /**
     * Sets deep link mode on the fragment, then pushes it. When sign-in is required and the user
     * is logged out, SignInCallback receives the fragment and mode instead.
     */
    override fun pushFragment(
        fragment: ECFragment,
        isDeepLinkMode: Boolean,
        needSignIn: Boolean
    ) {
        fragment.setDeepLinkMode(isDeepLinkMode)
        if (!needSignIn || ECAccountUtils.isLogin()) {
            pushChildFragment(
                fragment,
                if (isDeepLinkMode) 0 else R.anim.shp_enter,
                R.anim.shp_exit
            )
        } else {
            ECAccountUtils.displaySignInActivity(
                this,
                SignInCallback(this, fragment, isDeepLinkMode)
            )
        }
    }

    /**
     * Returns the action bar to its default state: title shown, custom view off, hamburger as the
     * home icon, and the spinner hidden and emptied.
     */
    fun resetActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.shp_ic_hamburger_daynight)
        }

        val spinnerNav: Spinner? = findViewById(R.id.spinner_nav)
        spinnerNav?.apply {
            setVisibility(View.GONE)
            adapter = null
            onItemSelectedListener = null
        }
    }

    /**
     * Locking the drawer closed stops swipe opening. toggleDrawerLayout also refuses to open it in
     * that state.
     */
    fun setDrawerLayoutSwipeEnabled(enabled: Boolean) {
        val lockMode =
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        drawerLayout.setDrawerLockMode(lockMode, GravityCompat.START)
    }

    override fun setOrderSourceTypeExternal(orderSourceExternal: ECReferralCodeUtils.OrderSourceExternalType) {
        ECShoppingApplication.orderSourceTypeExternal = orderSourceExternal
    }

    override fun setOrderSourceTypeInApp(orderSourceInApp: ECReferralCodeUtils.OrderSourceInAppType) {
        ECShoppingApplication.orderSourceTypeInApp = orderSourceInApp
    }

    override fun setReferralCodes(actCode: String?, coServerName1: String?, coServerName2: String?) {
        ECReferralCodeUtils.setReferralCodes(actCode, coServerName1, coServerName2)
    }

    fun setSearchBoxVisible(visible: Boolean) {
        searchBox?.apply {
            setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    fun setSearchCondition(condition: MNCConditionData) {
        searchView?.setCurrentCondition(condition)
    }

    fun setSearchMenuVisible(visible: Boolean) {
        searchItem?.apply { isVisible = visible }
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        searchView?.setTrackingParams(trackingParams)
    }

    /**
     * Opens the cover page only when a member property exists and the theme allows it, after
     * waiting for any pending property switch notification.
     */
    suspend fun showCoverPageIfRequired() {
        if (ECSuperEnvironment.hasMemberProperty() && ThemeManager.canShowCoverPage()) {
            // wait for a pending switch intent to finish before opening the cover page
            findSwitchIntentController(this)?.awaitSwitchedNotification()
            CoverPageActivity.open(this)
        }
    }

    fun showExtraNavItemHint() {
        ShpEnvironment.config.extraNavigationItemHintDelegate?.showExtraNavigationItemHint(
            window,
            extraNavItemPlaceholder
        )
    }

    fun showExtraNavItemTutorial() {
        ShpEnvironment.config.extraNavigationItemTutorialDelegate
            ?.showExtraNavigationItemTutorial(extraNavItemPlaceholder)
    }

    /**
     * Needs a keyword. Keywords that isStoreProductId accepts are searched as store items, and the
     * rest as product bundles. The loading dialog is shown first.
     */
    fun startIsValidProductIdTask(searchConditionData: MNCSearchConditionData?) {
        searchConditionData ?: return
        val keyword = searchConditionData.keyword ?: return

        showLoadingDialog()
        isValidProductIdJob?.cancel()
        if (ItemPageUtils.isStoreProductId(keyword)) {
            isValidProductIdJob = lifecycleScope.launch {
                searchProductItem(keyword, searchConditionData)
            }
        } else {
            isValidProductIdJob = lifecycleScope.launch {
                searchProductBundle(keyword, searchConditionData)
            }
        }
    }

    /**
     * Requests the service status on the IO scheduler and observes it on the main thread. A
     * failure only leaves a crash breadcrumb.
     */
    private suspend fun startVerifyServiceStatus() {
        try {
            ECShoppingAPIClient.getInstance().getMAPIService().getServiceStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .await()
        } catch (exception: Throwable) {
            YCrashManager.leaveBreadcrumb(exception.message)
        }
    }

    /**
     * Posting to the decor view moves menu invalidation to a later frame, so calls made during the
     * current layout or menu pass are not applied at once.
     */
    override fun supportInvalidateOptionsMenu() {
        window.decorView.post { super.supportInvalidateOptionsMenu() }
    }

    /**
     * Switches to the tab named by tabTag. Selecting the current tab again happens only when
     * enableReClick is true.
     */
    override fun switchTab(tabTag: String, enableReClick: Boolean) {
        val menuId = FragmentBottomNavigationMediator.convertTabStringToMenuId(tabTag)
        val currentMenuId = bottomNavView.selectedItemId

        if (enableReClick || menuId != currentMenuId) {
            bottomNavView.selectedItemId = menuId
        }
    }

    /**
     * Closes the drawer when it is visible and not locked open. Otherwise opens it unless locked
     * closed, and a drawer locked open stays open.
     */
    fun toggleDrawerLayout() {
        val lockMode = drawerLayout.getDrawerLockMode(Gravity.START)
        when {
            drawerLayout.isDrawerVisible(Gravity.START)
                && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN
            -> drawerLayout.closeDrawer(Gravity.START)
            lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            -> drawerLayout.openDrawer(Gravity.START)
        }
    }

    /**
     * Calls are ignored while the search view is forced expanded, so only forceSearchViewExpand
     * can change it then.
     */
    fun toggleSearchViewExpand(doExpand: Boolean) {
        if (isForceSearchViewExpand) {
            return
        }

        if (doExpand) {
            searchItem?.expandActionView()
        } else {
            searchItem?.collapseActionView()
        }
    }

    /**
     * Slides the tab bar and the extra item by translationY and resizes the content margin to
     * match, with or without animation.
     */
    fun toggleTabBar(isShowTabBar: Boolean, isAnimation: Boolean) {
        // reset isTabBarShown to isShowTabBar
        isTabBarShown = isShowTabBar

        // Showing runs from tabBarHeight to 0 and hiding from 0 to tabBarHeight. With a 56 px bar,
        // hiding moves it 56 px down and shrinks the margin from 56 to 0.
        val startValue = if (isShowTabBar) tabBarHeight else 0f
        val endValue = if (isShowTabBar) 0f else tabBarHeight

        // Without animation, the end position and margin apply at once.
        if (!isAnimation) {
            // No animation
            bottomNavView.translationY = endValue
            extraNavItemPlaceholder.content?.translationY = endValue
            updateTabContentBottomMargin((tabBarHeight - endValue).toInt())
            return
        }

        // Tab bar animation
        val valueAnimator = ValueAnimator.ofFloat(startValue, endValue)

        // Each frame sets the margin to the visible part of the bar, tabBarHeight minus the
        // current offset.
        valueAnimator.addUpdateListener {
            val reference = it.animatedValue as Float

            bottomNavView.translationY = reference
            extraNavItemPlaceholder.content?.translationY = reference

            updateTabContentBottomMargin((tabBarHeight - reference).toInt())
        }

        // Uses the platform's medium animation duration.
        valueAnimator.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        valueAnimator.start()
    }

    @Deprecated(
        "bringToTab(@IdRes tabMenuId: Int)",
        ReplaceWith(
            "bringToTab(convertTabStringToMenuId(tag!!))",
            "com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator.Companion.convertTabStringToMenuId"
        )
    )
    /**
     * Converts a tab tag to its menu id and delegates. A null tag throws.
     */
    fun bringToTab(tag: String?) {
        bringToTab(convertTabStringToMenuId(tag!!))
    }

    @Deprecated(
        "use getTabView(@IdRes tabMenuId: Int)",
        ReplaceWith(
            "getTabView(convertTabStringToMenuId(tag!!))",
            "com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator.Companion.convertTabStringToMenuId"
        )
    )
    /**
     * Converts the tag like bringToTab(String) and returns the tab's item view, or null when it
     * has none.
     */
    fun getTabView(tag: String?): View? {
        return getTabView(convertTabStringToMenuId(tag!!))
    }

    /**
     * The current tab is read at call time, but the push runs later in a main-dispatcher
     * coroutine. It targets the tab that was current when the call was made.
     */
    fun pushChildFragment(
        childFragment: ECFragment?,
        popBackTag: String?,
        enterAnimId: Int,
        exitAnimId: Int) {
        val currentFragment = getCurrentFragment()

        lifecycleScope.launch(Dispatchers.Main) {
            pushChildFragment(currentFragment, childFragment, popBackTag, enterAnimId, exitAnimId)
        }
    }

    /**
     * Pops up to popBackTag on the current tab. It does nothing without a tab, when the tab is
     * detached, or when its child stack is empty.
     */
    fun popFragment(popBackTag: String?) {
        val currentFragment = getCurrentFragment() ?: return

        if (currentFragment.activity == null ||
            currentFragment.childFragmentManager.backStackEntryCount == 0
        ) {
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            currentFragment.popFragment(popBackTag)
        }
    }

    /**
     * Parses the raw payload with the base context, then handles it like any other notification.
     */
    private fun handleNotification(notification: String, fromNotifyHistory: Boolean) =
        handleNotification(ECNotification.parse(baseContext, notification), fromNotifyHistory)

    override fun logDeepLink(url: String?) {
        // Do nothing
    }

    override fun onSignInFailure(errorCode: Int) {
        // Do nothing
    }

    override fun onCookiesRefreshSuccess() {
        // Do nothing
    }
}
