/*
 * Hosts the main auction screen. It builds lazily created controllers for navigation, tabs, action
 * bar, search, deep links, posting and picture-in-picture around one view binding, and routes
 * account, permission and second-login-challenge results into fragment pushes and tab changes.
 * View-model LiveData events feed the observers declared here, and EventBus events from elsewhere
 * go through onEvent. The splash end is published through splashEndSubject, which tells
 * deepLinkController when pending deep links may run. The binding must be inflated in onCreate
 * before any controller that reads it is first used, because those lazy initializers read binding.
 */
package com.yahoo.mobile.client.android.ecauction

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecauction.account.AccountListener
import com.yahoo.mobile.client.android.ecauction.account.AccountListenerImpl
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimeMeasurer
import com.yahoo.mobile.client.android.ecauction.controller.Auc2lcController
import com.yahoo.mobile.client.android.ecauction.controller.AucActionBarController
import com.yahoo.mobile.client.android.ecauction.controller.AucController
import com.yahoo.mobile.client.android.ecauction.controller.AucRegistrationRaffleController
import com.yahoo.mobile.client.android.ecauction.controller.AucTabBarControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.AucUserHintController
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucCoServerNameResolverImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucDeepLinkControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucInAppUpdateController
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucMonkeyTestControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucPipControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucPostControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucProgressDialogControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucRegistrationRaffleControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucSearchViewControllerImpl
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucSwitchPropertyRewardController
import com.yahoo.mobile.client.android.ecauction.controller.showCartTabWithRedDot
import com.yahoo.mobile.client.android.ecauction.controller.showChatTabWithRedDot
import com.yahoo.mobile.client.android.ecauction.controller.showMyAccountRedDot
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityEcauctionBinding
import com.yahoo.mobile.client.android.ecauction.database.ECDatabase
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage
import com.yahoo.mobile.client.android.ecauction.datamanager.AnnouncementManager
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MboxManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MostViewedCategoryManager
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher
import com.yahoo.mobile.client.android.ecauction.fragments.EC2lcFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECCheckOutFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyAuctionLiveProfileFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MyAccountFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SettingsFragment
import com.yahoo.mobile.client.android.ecauction.models.DataModelWrapper
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject.EcEventType
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.repositories.PermissionRepository
import com.yahoo.mobile.client.android.ecauction.navigation.AucBackHandlers
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.IgnoreNetworkErrorConsumer
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.ecauction.tabbar.AucTabBarExtraItemInitializer
import com.yahoo.mobile.client.android.ecauction.tabbar.AucTabBarInitializer
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.ui.SplashSurfaceView
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.MonocleUtils
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.startUserOnlineTrackingTask
import com.yahoo.mobile.client.android.ecauction.util.extension.stopUserOnlineTrackingTask
import com.yahoo.mobile.client.android.ecauction.viewmodel.AuctionActivityViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.PermissionCheckViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.SecondLoginChallengeCheckEvent
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsConnectionViewModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.handler.DefaultHandlerController
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.DefaultLifecycleDetector
import com.yahoo.mobile.client.android.libs.ecmix.mbox.ECSuperMboxManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.DefaultBackHandler
import com.yahoo.mobile.client.android.libs.ecmix.navigation.DefaultNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.hockey.YahooCheckUpdateTaskAdaptor
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ECAuctionActivity : AppCompatActivity(), SplashSurfaceView.OnSplashEndListener, AucController, Auc2lcController {

    //region Delegate & Controllers
    override val navigationController by lazy { DefaultNavigationController(this, R.id.layout_tab_content) }

    /**
     * Lazy, so it is built on first use; it reads binding, which throws IllegalStateException if
     * touched before onCreate inflates the layout.
     */
    override val tabBarController by lazy {
        AucTabBarControllerImpl(
            activity = this,
            bottomNavigation = binding.bottomNavigation,
            navigationController = navigationController,
            footerView = binding.footerGroup
        )
    }

    /**
     * Reads three views from the binding, so it also has to be first used after onCreate has set
     * _binding.
     */
    override val actionBarController by lazy {
        AucActionBarController(
            activity = this,
            toolbar = binding.toolbarContainer.toolbar,
            toolbarTitleTv = binding.toolbarContainer.toolbarTitle,
            fakeToolbarView = binding.fakeActionBar
        )
    }

    override val progressDialogController by lazy { AucProgressDialogControllerImpl(this) }
    /**
     * Receives startPermissionCheck as a callback so that posting can start the permission or
     * second-login-challenge check when either has not passed yet.
     */
    override val postController by lazy {
        AucPostControllerImpl(
            this,
            binding.bottomNavigation,
            ::startPermissionCheck
        )
    }
    /**
     * First access also creates actionBarController, navigationController and deepLinkController
     * if they do not exist yet, because they are passed in here.
     */
    override val searchViewController by lazy {
        AucSearchViewControllerImpl(
            activity = this,
            actionBarController = actionBarController,
            navigationController = navigationController,
            deepLinkController = deepLinkController,
            searchBox = binding.tvFakeSearch
        )
    }
    override val pipController by lazy { AucPipControllerImpl(this, navigationController) }
    /**
     * Receives the shared lifecycleDetector plus startPermissionCheck and
     * hasPermissionToMyAccount, so deep links that need permission go through the same checks as
     * taps on tabs.
     */
    override val deepLinkController by lazy {
        AucDeepLinkControllerImpl(
            this,
            lifecycleDetector,
            ::startPermissionCheck,
            ::hasPermissionToMyAccount
        )
    }
    /**
     * The my-account tab is taken from the bottom navigation by item index 4, so reordering the
     * tabs changes which view gets the hint.
     */
    override val userHintController by lazy {
        AucUserHintController(
            ibFakeHome = binding.ibFakeHome,
            extraNavigationItemPlaceholder = binding.extraNavigationItemPlaceholder,
            myAccountTab = binding.bottomNavigation.getItemView(4)
        )
    }
    override val coServerNameResolver by lazy { AucCoServerNameResolverImpl(this) }
    override val registrationRaffleController: AucRegistrationRaffleController by lazy { AucRegistrationRaffleControllerImpl(this) }
    override val monkeyTestController by lazy { AucMonkeyTestControllerImpl() }
    override val handlerController by lazy { DefaultHandlerController(lifecycleOwner = this) }
    /**
     * isHostProperty is true only when the host property reported by ECSuperEnvironment is
     * Auction; both delegates come from AucEnvironment.config.
     */
    override val switchIntentController: SwitchIntentController by lazy {
        val delegate = AucEnvironment.config
        val controller = AucSwitchPropertyRewardController(
            isHostProperty = ECSuperEnvironment.getHostProperty() == ECSuperProperty.Auction,
            propertySwitchDelegate = delegate.propertySwitchDelegate,
            lifecycleScope = lifecycleScope,
            mixPropertySwitchDelegate = delegate.mixPropertyClientDelegate,
            activity = this
        )

        SwitchIntentController(controller, delegate.propertySwitchDelegate)
    }

    /**
     * Created eagerly rather than lazily; onSaveInstanceState sets its saved flag to true, and
     * onRestoreInstanceState and onResumeFragments set it back to false. deepLinkController reads
     * the same instance.
     */
    override val lifecycleDetector = DefaultLifecycleDetector()
    /**
     * The interceptors are handed to DefaultBackHandler in this order; when its onBackPressed
     * returns false, onBackPressed below falls back to the platform default.
     */
    private val backHandler by lazy {
        DefaultBackHandler(
            listOf(
                AucBackHandlers.LifecycleInterceptor(this),
                AucBackHandlers.SearchViewInterceptor(this),
                AucBackHandlers.CheckoutInterceptor(this, tabBarController),
                AucBackHandlers.Verify2lcInterceptor(this),
                AucBackHandlers.HomeTabInterceptor(
                    tabBarController = tabBarController,
                    bottomNavigation = binding.bottomNavigation
                ),
                AucBackHandlers.MixedAppInterceptor(this),
                AucBackHandlers.TabFragmentInterceptor(this)
            )
        )
    }
    /**
     * InAppUpdateControllerFactory serves as the lazy initializer function; the init block reads
     * this property, so the controller is created while the activity is constructed.
     */
    private val inAppUpdateController by lazy(InAppUpdateControllerFactory(this))

    //endregion

    //region Observers
    private val secondLoginChallengeCheckResultObserver =
        Observer<Event<SecondLoginChallengeCheckEvent>?> { result ->
            val checkEvent = result?.contentIfNotHandled
            checkEvent?.also {
                when (it) {
                    is SecondLoginChallengeCheckEvent.SecondLoginChallengeCheckSucceed -> {
                        // The succeed event carries the check result, the extras bundle for the
                        // post screen and whether this run was a double check.
                        val (checkResult,postExtrasBundle,isDoubleChecking) = it
                        when {
                            // The tester bypass only applies on a first check; it marks the
                            // challenge as passed and pushes with no bundle, so the pending tab or
                            // deep link decides where to go.
                            !isDoubleChecking && checkBypass2ndLoginChallengeTester() -> {
                                PreferenceUtils.setPassed2ndLoginChallenge()
                                pushPass2ndLoginChallengeFragment()
                            }
                            // A passed check forwards the extras bundle. The "pass 2LC" tracking
                            // is sent only for double checks. When neither branch matches, the
                            // observer does nothing.
                            checkResult.is2ndLoginChallengePassed -> {
                                PreferenceUtils.setPassed2ndLoginChallenge()
                                pushPass2ndLoginChallengeFragment(postExtrasBundle)
                                if (isDoubleChecking) {
                                    send2ndLoginChallengeStatusTrack("pass 2LC")
                                }
                            }
                        }
                    }
                    is SecondLoginChallengeCheckEvent.SecondLoginChallengeCheckFailed -> {
                        // The pending deep link is cancelled before the common error is shown, so
                        // it cannot run later without the check.
                        deepLinkController.cancelDeepLink()
                        ErrorHandleUtils.errorHandlingWithCommonError()
                    }
                }
            }

        }

    private val showChatTabWithRedDotObserver = Observer<Event<Int>?> { result ->
        result?.contentIfNotHandled?.also { count ->
            tabBarController.showChatTabWithRedDot(count)
        }
    }

    /**
     * Handles the result of performPermissionCheck; the extras bundle for the post screen travels
     * in the wrapper under key_permission_check_post_args.
     */
    private val permissionCheckResultEventObserver = Observer<Event<DataModelWrapper<ECPermissionCheckResult>>?> { result ->
        val retValue = result?.contentIfNotHandled
        retValue?.targetObject?.also { permission ->
            if ("success" == permission.message) {
                PreferenceUtils.setPermissionStatus()
                PreferenceUtils.setPassed2ndLoginChallenge()
                pushPass2ndLoginChallengeFragment(retValue.getParameter("key_permission_check_post_args") as? Bundle)
            } else {
                val errorCode = ErrorHandleUtils.getFirstErrorCode(permission.error)
                // When the first error code matches 10310026, the user is sent to the challenge
                // fragment unless the account is a bypass tester.
                if (ErrorHandleUtils.isErrorTarget(errorCode, "10310026")) {
                    if (checkBypass2ndLoginChallengeTester()) {
                        (retValue.getParameter("key_permission_check_post_args") as? Bundle)?.also {
                            pushPass2ndLoginChallengeFragment(it)
                        } ?: run {
                            if (ECSuperEnvironment.getBuildType().isNotRelease) {
                                ToastUtils.showToast("Here is the by pass 2LC user getting 2LC challenge with no args")
                            }
                        }
                    } else {
                        push2LCFragment(retValue.getParameter("key_permission_check_post_args") as? Bundle)
                    }
                } else {
                    // Every other error still stores the challenge as passed before deciding
                    // between continuing and showing the error.
                    PreferenceUtils.setPassed2ndLoginChallenge()

                    // With one of these three codes, the flow continues when the pending tab is my
                    // account or a pending deep link needs permission. Otherwise the deep link is
                    // cancelled and the error is handled.
                    if (ErrorHandleUtils.isErrorTarget(permission.error,
                            hashSetOf("10310008", "10310015", "10310002"))
                        && (tabBarController.getTabToBeSet() == R.id.tab_my_account
                            || deepLinkController.hasPendingDeepLinkRunnableWithPermission())
                    ) {
                        pushPass2ndLoginChallengeFragment()
                    } else {
                        deepLinkController.cancelDeepLink()
                        ErrorHandleUtils.errorHandling(errorCode, this, "ECAuctionActivity_ECMainPostFragment")
                    }
                }
            }

        }
    }

    /**
     * Unlike the other observers this one receives a bare Int with no Event wrapper, so every
     * emission, including the replay when observation starts, redraws the cart badge.
     */
    private val cartTabRedDotObserver = Observer<Int> { result ->
        tabBarController.showCartTabWithRedDot(result)
    }

    /**
     * The event payload is ignored; the badge state is read fresh from ECNotificationManager at
     * the moment the event is handled.
     */
    private val myAccountRedDotObserver = Observer<Event<Unit>?> { result ->
        result?.contentIfNotHandled?.also {
            tabBarController.showMyAccountRedDot(ECNotificationManager.getInstance().isMyAccountNeedShowRedDot)
        }
    }

    //endregion

    //region View & View Binding
    private var _binding: AucActivityEcauctionBinding? = null

    /**
     * checkNotNull throws IllegalStateException when the layout is not inflated yet.
     */
    internal val binding get() = checkNotNull(_binding)

    /**
     * Non-null only while the splash is attached; doTaskAfterSplashEnd detaches it and sets this
     * back to null.
     */
    private var splashView: SplashSurfaceView? = null
    /**
     * Set in onCreate.
     */
    private var fakeToolbarView: View? = null
    /**
     * Set in onCreate; onStart attaches the click listener to it.
     */
    private var fakeHomeIb: ImageButton? = null
    /**
     * Set in onCreate; onTitleChanged copies each new activity title into it.
     */
    private var toolbarTitleTv: TextView? = null

    //endregion
    private val splashEndSubject = BehaviorSubject.createDefault(false)

    /**
     * Disposed and set to null in onDestroy.
     */
    private var chatLottieStartDisposable: Disposable? = null
    /**
     * Holds subscriptions that belong to a signed-in session; logout and onDestroy clear it.
     */
    private var loginTaskDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared in onStop, so its subscriptions, including the splash-end one, only outlive a stop
     * if they have already finished.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * True between onResume and onPause; onActivityResult uses it to decide whether a tab change
     * can happen now or must wait.
     */
    internal var isRunning: Boolean = false
    /**
     * Makes onStart select the feeds tab only on the first start of this instance.
     */
    private var isInitiated = false
    /**
     * Holds a tab change that arrived while the activity was not resumed; onResume posts it once
     * and clears it.
     */
    private var actionAfterRegisterRunnable: Runnable? = null
    private lateinit var sharableViewModel: SharableViewModel
    private lateinit var permissionCheckViewModel: PermissionCheckViewModel
    private lateinit var tripleDotsConnectionViewModel: TripleDotsConnectionViewModel
    /**
     * Started when the challenge fragment is pushed; check2LCHelper measures elapsed time from it.
     */
    private var timeMeasurer: TimeMeasurer? = null
    private var accountListener: AccountListener? = null

    companion object {

        const val TAG = "ECAuctionActivity"

        /**
         * Delay in milliseconds before the checkout fragment is popped after a web-page
         * registration result.
         */
        const val DELAY_TIME = 300L

        /**
         * When true in the launch intent, onCreate skips the splash.
         */
        const val KEY_FROM_UNCAUGHT_EXCEPTION = "from_uncaught_exception"
        /**
         * Defaults to true when absent; false skips the splash.
         */
        const val KEY_SHOULD_ADD_SPLASH_SURFACE_VIEW = "enable_splash_screen"

        @JvmStatic
        var isFromDeepLink = false
            private set

        @JvmStatic
        fun checkBypass2ndLoginChallengeTester(): Boolean {
            val ecid = ECAccountManager.getInstance().ecid
            return string(R.string.PASS_2LC_ID).run {
                ecid.isNotEmpty() && contains(ecid)
            }
        }
    }

    /**
     * Runs during construction, before onCreate, so the in-app update controller exists before any
     * lifecycle callback.
     */
    init {
        inAppUpdateController.attach()
    }

    /**
     * Called from onPause, so the location-update dialog flag is reset each time the activity
     * leaves the foreground.
     */
    private fun clearMetroExpressLocationReminder() {
        PreferenceUtils.clearHasMetroExpressLocationUpdateDialogueDisplayed()
    }

    /**
     * Called from the init thread started in onCreate and from doTaskAfterLogin; it returns
     * immediately when no account is signed in.
     */
    @WorkerThread
    private fun doLoginAsyncTasks() {
        if (ECAccountManager.getInstance().isNotLogin) {
            return
        }

        // The account info is refreshed before the view-model refreshes and the chat init that
        // follow.
        ECAccountManager.getInstance().refreshActiveAccountInfo()

        ECNotificationManager.getInstance().setAuctionActivity(this)
        coServerNameResolver.resolveCoServerName(intent)
        sharableViewModel.refreshAccountRelatedInfo()
        sharableViewModel.refreshFavoriteSellers()
        sharableViewModel.refreshFollowedItems()
        sharableViewModel.refreshListingCountInCart()

        // The live registration result itself is discarded and network errors are ignored; the
        // subscription goes into loginTaskDisposable, so logout cancels it.
        loginTaskDisposable.add(LiveAccountManager
            .getLiveRegStatusObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, IgnoreNetworkErrorConsumer()))

        MboxManager.instance.updateUnseenMessagesCount()
        tripleDotsConnectionViewModel.initChat()

        ECWebView.refreshWebViewCookies()
        AnnouncementManager.getInstance().startAnnouncementActivityIfNeeded(this)
    }

    /**
     * Requests the ecid only for its side effects; errors are logged under TAG, and the
     * subscription is cleared with the other login tasks.
     */
    private fun doPreferenceRestore() {
        loginTaskDisposable.add(ECAccountManager.getInstance()
            .ecidSingle
            .subscribe(
                { },
                LogErrorConsumer(TAG)))
    }

    /**
     * Runs on ACTION_ACCOUNT_SIGNED_IN. Login data is refreshed first, then badges and online
     * tracking, then any tab chosen before sign-in is selected, and finally FINISH_SIGN_IN is
     * broadcast.
     */
    private fun doTaskAfterLogin() {
        doLoginAsyncTasks()
        doPreferenceRestore()
        ECAccountManager.getInstance().triggerAccountTraps(this)

        tabBarController.showMyAccountRedDot(ECNotificationManager.getInstance().isMyAccountNeedShowRedDot)

        startUserOnlineTrackingTask()

        // getTabToBeSet holds the tab the user asked for before signing in; null means the current
        // tab stays.
        tabBarController.getTabToBeSet()?.also {
            binding.bottomNavigation.selectedItemId = it
        }

        MonocleUtils.updateMonocleProfile()
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.FINISH_SIGN_IN))
        registrationRaffleController.checkNewRegisterRaffle()
    }

    /**
     * Runs on ACTION_ACCOUNT_SIGNED_OUT; the flag comes from the event payload and only decides
     * whether FINISH_SIGN_OUT is broadcast at the end.
     */
    private fun doTaskAfterLogout(shouldBroadcastFinishEvent: Boolean) {
        // The raffle check and login subscriptions are stopped first so they cannot write account
        // data back after the clearing below.
        registrationRaffleController.cancelCheck()
        loginTaskDisposable.clear()
        ECAccountManager.getInstance().triggerAccountTraps(this)
        removeAsyncTaskRelativeToLogin()

        // The tabs and the chat, cart and my-account badges return to their signed-out state.
        tabBarController.resetTab()
        tabBarController.showChatTabWithRedDot(0)
        tabBarController.showCartTabWithRedDot(0)
        tabBarController.showMyAccountRedDot(false)

        ECSuperMboxManager.setUnseenMessageCount(ECSuperProperty.Auction, 0)
        searchViewController.setNotificationCenterBadgeCount(0, false)

        // Permission and challenge flags are cleared, so the next startPermissionCheck after a new
        // sign-in runs the checks again.
        PreferenceUtils.clearPermissionStatus()
        PreferenceUtils.clear2ndLoginChallengeCheckStatus()
        PreferenceUtils.clearHostActive()
        PreferenceUtils.clearSellerPostSetting()
        PreferenceUtils.clearPostPaymentHistory()
        PreferenceUtils.clearPostDataModelHistory()
        PreferenceUtils.clearDefaultViewType()
        PreferenceUtils.clearAllStoreSettingCache()
        PreferenceUtils.clearIsAuctionMember()
        PreferenceUtils.clearTurnOffLiveInAppNotificationDialog()
        PreferenceUtils.clearEnableLandingPopup()
        PreferenceUtils.clearMyAuctionCmsBannerShowedAndClose()
        PreferenceUtils.clearSelectedChannelListFilterName()
        PreferenceUtils.setDefaultPreferenceSetting()


        // Detaches this activity from the notification manager, which doLoginAsyncTasks attached
        // at sign-in.
        ECNotificationManager.getInstance().setAuctionActivity(null)
        ECNotificationManager.clearNotifications()
        ECLiveStorage.getInstance().cleanLiveSalesPerformanceTracking()

        if (FeatureControlUtils.isEnableChat()) {
            // Account tables are cleared only when chat is enabled; the not-null assertion throws
            // if getInstance returns null.
            ECDatabase.getInstance()!!.clearAccountRelativeTable()
        }

        ECAuctionApplication.clearAccountData()
        MostViewedCategoryManager.getInstance().clearData()
        MonocleEnvironment.clearUserProfile()
        PreferenceUtils.clearEnableChatOrderGuideView()
        PreferenceUtils.clearQualifiedForStickerRafflePoints()
        PreferenceUtils.clearQualifiedForNewRegisterRafflePoints()
        PreferenceUtils.clearTheLastSelectedTabOfMyAccountFragment()
        PreferenceUtils.clearStreamRelayKeys()
        PreferenceUtils.clearSwitchPropertyRewardRewarded()
        PreferenceUtils.clearSwitchPropertyRewardDailyOutDataTime()
        AucEnvironment.config.extraNavigationItemHintDelegate?.clearExtraNavigationItemHintDisplayed()

        tripleDotsConnectionViewModel.disconnectIM()
        stopUserOnlineTrackingTask()
        ECWebView.removeAllCookies()

        // Defaults to true when the sign-out payload is missing or not a Boolean.
        if (shouldBroadcastFinishEvent) {
            EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.FINISH_SIGN_OUT))
        }
    }

    /**
     * Removes the splash view and runs the tasks that wait for the end of the splash.
     */
    internal fun doTaskAfterSplashEnd() {
        // The listener is removed before the view is detached, so the splash cannot call back into
        // this activity again.
        splashView?.also {
            it.setOnSplashEndListener(null)
            it.visibility = View.GONE
            binding.mainFrame.removeView(it)
            splashView = null
        }

        // Exactly one of the two runs: the survey when it is due, otherwise the app-upgrade alert
        // check.
        if (FeatureControlUtils.isNeedShowSurvey()) {
            FeatureControlUtils.showSurvey(this)
        } else {
            FeatureControlUtils.processAppUpgradeAlertIfNeed(this)
        }

        // Emitting true and then completing lets the onStart subscription finish and mark the
        // splash as ended for deepLinkController. Later calls from onResume leave the completed
        // subject unchanged.
        splashEndSubject.onNext(true)
        splashEndSubject.onComplete()
    }

    /**
     * Runs on the init thread from onCreate and only logs experiment buckets and notification
     * settings.
     */
    @WorkerThread
    private fun doTrackingAsyncTasksOnCreate() {
        FlurryTracker.logEvent("Experiment", ECEventParams().setExperiment("test4", FeatureControlUtils.getP13nStreamBucket()))

        // Bucket 2 logs nothing for test2; bucket 1 logs hot_buycounts_test, and any other value,
        // for example 0, logs hot_buycounts_control.
        if (FeatureControlUtils.getShowingQuantityOnAllRankingPlacesBucket() != 2) {
            FlurryTracker.logEvent("Experiment", ECEventParams().setExperiment(
                "test2",
                if (FeatureControlUtils.getShowingQuantityOnAllRankingPlacesBucket() == 1) "hot_buycounts_test" else "hot_buycounts_control"
            ))
        }

        FlurryTracker.logEvent("Experiment", ECEventParams().setExperiment("test1", "ds_hotbuy_p13n"))

        FlurryTracker.logEvent("Experiment",
            ECEventParams().setExperiment(
                "test5",
                if (FeatureControlUtils.isPullInToLiveHall()) "landing_live_rooms_test" else "landing_live_rooms_control"
            ))

        // Requests the ecid with the result ignored; the subscription sits in compositeDisposable,
        // so onStop clears it.
        compositeDisposable.add(ECAccountManager.getInstance()
            .ecidSingle
            .subscribe { })

        FlurryTracker.logEvent("Notification_check", ECEventParams().setNotificationCheckStatus())
        FlurryTracker.logEvent("Notification_switch_promotion",
            ECEventParams().setStatus(if (ECNotificationManager.getInstance().isNotificationEnabled
                (NotificationGroup.PROMOTION.value)) "1" else "0"))
    }

    private fun onHomeBtnClicked() {
        // Back navigation wins when the current tab can pop a fragment or content; only at a tab
        // root does the button open settings or the post menu.
        val currentFragment = navigationController.getCurrentTabFragmentController()
        if (currentFragment?.canPopFragment() == true || currentFragment?.canPopContent() == true) {
            FlurryTracker.logEvent("common_header_click",
                ECEventParams()
                    .setScreenName(FlurryTracker.getCurrentScreen())
                    .setLinkName("back"))
            onBackPressed()
        } else {
            // With chat enabled the button shows the post icon set in onCreate, so it opens
            // posting except on the my-account screen, where it opens settings.
            if (FeatureControlUtils.isEnableChat()) {
                if (navigationController.getTopFragment() is MyAccountFragment) {
                    showSettings()
                } else {
                    postController.showPostAndLive()
                    FlurryTracker.logEvent("common_hammer_click",
                        ECEventParams().setCurrentScreenName())
                }
            } else {
                FlurryTracker.logEvent("common_header_click",
                    ECEventParams()
                        .setScreenName(FlurryTracker.getCurrentScreen())
                        .setLinkName("sidebar"))
                showSettings()
            }
        }
        // The action bar is unlocked after every click, whichever branch ran.
        actionBarController.isActionbarLocked = false
    }

    /**
     * The result comes back to onActivityResult under request code 101, where the register source
     * in the returned data chooses the follow-up.
     */
    private fun pushAuctionRegisterActivity(type: ECRegisterActivity.RegisterType) {
        val intent = Intent(this, ECRegisterActivity::class.java)
            .apply {
                putExtra("INTENT_EXTRA_REGISTER_SOURCE", "ECAuctionActivity")
                putExtra("INTENT_EXTRA_REGISTER_TYPE", type)
            }
        startActivityForResult(intent, 101)
    }

    private fun showSettings() {
        navigationController.pushChildFragment(SettingsFragment.newInstance())
    }

    /**
     * A pending deep link gets first claim; when it handles the pass, the tab-based routing below
     * is skipped.
     */
    private fun pushPass2ndLoginChallengeFragment() {
        if (deepLinkController.onPass2ndLoginChallenge()) {
            return
        }

        // The post and chat tabs both lead to the post fragment; my account selects its tab; any
        // other pending tab, or none, does nothing.
        when (tabBarController.getTabToBeSet()) {
            R.id.tab_post, R.id.tab_chat -> {
                postController.pushPostFragment(false)
            }
            R.id.tab_my_account -> {
                pushMyAuctionFragment()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The 2lc_from extra defaults to "mainpost". "common_fragment" broadcasts PASS_2LC to whoever
     * asked for the check, and any other value pushes the post fragment with the bundle. A null
     * bundle falls back to the no-argument version.
     */
    private fun pushPass2ndLoginChallengeFragment(bundle: Bundle?) {
        bundle?.also {
            when (it.getString("2lc_from", "mainpost")) {
                "mainpost" -> postController.pushPostFragment(it)
                "common_fragment" -> {
                    EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.PASS_2LC))
                }
                else -> postController.pushPostFragment(it)
            }
        } ?: run {
            pushPass2ndLoginChallengeFragment()
        }
    }

    /**
     * Goes through the bottom navigation selection instead of pushing a fragment directly.
     */
    private fun pushMyAuctionFragment() {
        binding.bottomNavigation.selectedItemId = R.id.tab_my_account
    }

    /**
     * Used by logout and onDestroy; it cancels both this activity's login subscriptions and the
     * permission view model's login jobs.
     */
    private fun removeAsyncTaskRelativeToLogin() {
        loginTaskDisposable.clear()
        permissionCheckViewModel.clearLoginRelatedJobs()
    }

    /**
     * Requests the ecid with the result ignored; the subscription is held in compositeDisposable.
     */
    private fun send2LCHelpTrack() {
        compositeDisposable.add(ECAccountManager.getInstance()
            .ecidSingle
            .subscribe { })
    }

    /**
     * Opens the customer service web page as a child fragment of the current tab.
     */
    private fun openCustomerServiceLink() {
        val fragment = ECPromotionWebPageFragment.newInstance("https://io.help.yahoo.com/contact/index?page=contact&locale=zh_TW&y=PROD_TWAUCT")
        navigationController.pushChildFragment(childFragment = fragment)
    }

    /**
     * A deep link that targets "tab_post" needs both the permission status and the challenge pass;
     * any other target needs only the challenge pass.
     */
    internal fun hasPermissionToMyAccount(deepLinkRunnable: AbsDeepLinkRunnable): Boolean {
         return when (deepLinkRunnable.targetTab) {
            "tab_post" -> PreferenceUtils.getPermissionStatus() && PreferenceUtils.hasPassed2ndLoginChallenge()
            else -> PreferenceUtils.hasPassed2ndLoginChallenge()
        }
    }

    /**
     * Returns true when a check was started and the caller should wait for its result, false when
     * both flags already hold. Only the first missing step starts: with no permission status, the
     * permission check runs even if the challenge has not passed either.
     */
    internal fun startPermissionCheck(bundle: Bundle? = null): Boolean {
        return when {
            !PreferenceUtils.getPermissionStatus() -> {
                permissionCheckViewModel.performPermissionCheck(bundle)
                postController.resetCurrentTabFromPosting()
                true
            }
            !PreferenceUtils.hasPassed2ndLoginChallenge() -> {
                permissionCheckViewModel.perform2ndLoginChallengeCheck(bundle, false)
                postController.resetCurrentTabFromPosting()
                true
            }
            else -> false
        }
    }

    //region Monitor/Tracking 2LC flow

    override fun check2LCHelper() {
        // Debug builds show the help dialog after 1 second, others after 30 seconds; for example a
        // diff of 31000 ms exceeds 30000 ms. With no measurer the diff counts as 0 and no dialog
        // appears.
        val target = if (ECSuperEnvironment.getBuildType().isDebug) 1L else 30L
        if ((timeMeasurer?.diffTime() ?: 0) > TimeUnit.SECONDS.toMillis(target)) {
            pop2LCHelperDialog()
        }
    }

    /**
     * Runs the second login challenge check again as a double check.
     */
    override fun doubleCheck2ndLoginChallengeStatus(bundle: Bundle?) {
        // The true flag makes the result observer skip the tester bypass and send the "pass 2LC"
        // tracking on success.
        permissionCheckViewModel.perform2ndLoginChallengeCheck(bundle, true)
    }

    /**
     * The action text is not read; only the ecid request is made and held in compositeDisposable.
     */
    override fun send2ndLoginChallengeStatusTrack(action: String) {
        compositeDisposable.add(ECAccountManager.getInstance()
            .ecidSingle
            .subscribe { })
    }

    /**
     * Returns early when the challenge fragment is already on top, so a repeated failure does not
     * stack a second copy or restart the timer.
     */
    override fun push2LCFragment(bundle: Bundle?) {
        if (navigationController.getTopFragment() is EC2lcFragment) {
            return
        }

        timeMeasurer = TimeMeasurer("2LCStartTime")
        send2ndLoginChallengeStatusTrack("request 2LC")
        // The fragment is added over the current one, with tag "2LC", rather than replacing it.
        navigationController.pushChildFragment(
            EC2lcFragment.newInstance(bundle),
            R.anim.auc_fade_in, R.anim.auc_fade_out, R.anim.auc_fade_in, R.anim.auc_fade_out,
            "2LC", FragmentPushMode.Add)
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; confirming closes it, sends tracking
     * and opens the customer service page.
     */
    private fun pop2LCHelperDialog() {
        ECDialogBuilder(this).apply {
            setMessage(R.string.auc_ylc_help_dialog_desc)
            setCancelable(false)
            setPositiveButton(R.string.auc_ylc_help_dialog_confirm, DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
                send2LCHelpTrack()
                openCustomerServiceLink()
            })
            setNegativeButton(R.string.auc_btn_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
            show()
        }
    }
    //endregion Monitor/Tracking

    //region lifecycles
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and inflation to take effect.
        monkeyTestController.setupMonkeyTest()
        ColdStartTracker.mainActivityCreateStart()
        setTheme(PreferenceUtils.themeId)
        // Passes null instead of savedInstanceState, so the framework receives no saved state to
        // recreate fragments from.
        super.onCreate(null)
        _binding = AucActivityEcauctionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registers only when not yet registered, because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault()
            .takeIf { bus -> !bus.isRegistered(this) }
            ?.register(this)

        accountListener = AccountListenerImpl(this, ECAccountManager.getInstance())
        ECAccountManager.getInstance().registerAccountSSOReceiver(this)

        // Both view models are observed with this activity as lifecycle owner, so observation
        // stops when the activity is destroyed.
        sharableViewModel =
            ViewModelProvider(this, SharableViewModelFactory()).get(SharableViewModel::class.java).apply {
                listingCountInCart.observe(this@ECAuctionActivity, cartTabRedDotObserver)
                myAccountRedDotEvent.observe(this@ECAuctionActivity, myAccountRedDotObserver)
            }

        permissionCheckViewModel =
            ViewModelProvider(this, AuctionActivityViewModelFactory(PermissionRepository())).get(PermissionCheckViewModel::class.java).apply {
                permissionCheckEventLiveData.observe(this@ECAuctionActivity, permissionCheckResultEventObserver)
                secondLoginChallengeCheckEventLiveData.observe(this@ECAuctionActivity, secondLoginChallengeCheckResultObserver)
            }

        tripleDotsConnectionViewModel = ViewModelProvider(this).get(TripleDotsConnectionViewModel::class.java)

        AucTripleDotsUtils.showChatTabWithRedDot.observe(this, showChatTabWithRedDotObserver)

        // The splash appears only outside QA builds, on a fresh creation, when not relaunched
        // after an uncaught exception, and when the splash extra is true or absent. A null intent
        // shows no splash.
        if (ECSuperEnvironment.getBuildType().isNotQa && savedInstanceState == null
            && intent?.getBooleanExtra(KEY_FROM_UNCAUGHT_EXCEPTION, false) != true
            && intent?.getBooleanExtra(KEY_SHOULD_ADD_SPLASH_SURFACE_VIEW, true) == true) {
            splashView = SplashSurfaceView(this).apply {
                setOnSplashEndListener(this@ECAuctionActivity)
                // Deep links are told the splash is still running, so they wait until onStart's
                // subscription marks it ended.
                deepLinkController.setIsSplashAnimationEnded(false)
                binding.mainFrame.addView(this)
            }
        }

        // Tab setup waits until the main message queue is idle; returning false removes the idle
        // handler after its single run.
        Looper.myQueue().addIdleHandler {
            AucTabBarInitializer(this, binding.bottomNavigation).initTabs()
            AucTabBarExtraItemInitializer(this, binding.bottomNavigation, binding.extraNavigationItemPlaceholder).initTabExtraItem()
            false
        }

        // Initialize fake and normal toolbar, including toolbar title
        setSupportActionBar(binding.toolbarContainer.toolbar)

        binding.toolbarContainer.toolbarTitle.apply {
            // The real toolbar title is drawn transparent.
            setTextColor(ContextCompat.getColor(context, R.color.auc_transparent))
            toolbarTitleTv = this
        }

        binding.fakeActionBar.apply {
            // Raises the fake action bar by the action-bar elevation dimension.
            ViewCompat.setTranslationZ(this, resources.getDimension(R.dimen.auc_action_bar_elevation))
            fakeToolbarView = this
        }

        binding.ibFakeHome.apply {
            // With chat enabled the fake home button shows the post icon, matching the post branch
            // of onHomeBtnClicked.
            if (FeatureControlUtils.isEnableChat()) {
                setImageResource(R.drawable.auc_vt_ic_toolbar_post)
            }
            fakeHomeIb = this
        }

        actionBarController.resetActionBar()
        // Property-switch extras in the launch intent are handled here; onNewIntent repeats this
        // for later intents.
        switchIntentController.processPropertySwitchedIntent(intent, this.binding.root, PreferenceUtils.isFirstTimeLaunch())
        deepLinkController.onCreate(intent)
        window?.also { WindowBackgroundUtils.setGradient(it) }

        // Runs login refresh, CMS prefetches, tracking and theme lookup off the main thread at
        // background priority, one after another in this order.
        object : Thread("thread-auction-activity-init") {
            override fun run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                doLoginAsyncTasks()
                SearchAssistant.prefetchCmsSearchConfig()
                CmsSocialServiceDialogManager.prefetchCmsSocialServiceDialogConfig()
                doTrackingAsyncTasksOnCreate()
                FeatureControlUtils.fetchThemeIdForNextLaunch(this@ECAuctionActivity)
            }
        }.start()

        pipController.registerLivePromotionListener()
        MonocleUtils.initMonocle(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i(TAG, "onSaveInstanceState")
        // Marks the state as saved in the detector that deepLinkController shares.
        lifecycleDetector.setIsSavedInstanceState(true)

        // The post fragment is found by its tag and writes its own state into the activity's
        // bundle.
        supportFragmentManager.findFragmentByTag("ECMainPostFragment")?.also {
            it.onSaveInstanceState(outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.i(TAG, "onRestoreInstanceState; savedInstanceState=$savedInstanceState")
        lifecycleDetector.setIsSavedInstanceState(false)

        // A saved post draft under POST_DATAMODEL_DRAFT reopens the post fragment with true.
        if (savedInstanceState.get("POST_DATAMODEL_DRAFT") != null) {
            postController.pushPostFragment(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent; intent = $intent")
        // setIntent makes later reads of intent see this new intent rather than the launch one.
        setIntent(intent)

        deepLinkController.onNewIntent(intent)
        coServerNameResolver.resolveCoServerName(intent)

        switchIntentController.processPropertySwitchedIntent(intent, binding.root, PreferenceUtils.isFirstTimeLaunch())
    }

    override fun onBackPressed() {
        try {
            // The platform default runs only when no interceptor consumed the press; any exception
            // is logged and swallowed, so a back press never crashes the activity.
            if (!backHandler.onBackPressed()) {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            FlurryTracker.logCatchedException(e)
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // The update check runs only when the ENABLE_HOCKEY resource flag is true.
        if (resources.getBoolean(R.bool.ENABLE_HOCKEY)) {
            YahooCheckUpdateTaskAdaptor.checkForUpdates(this, false)
        }

        // Only the first start selects the feeds tab, so returning from the background keeps the
        // user's current tab.
        if (!isInitiated) {
            binding.bottomNavigation.selectedItemId = R.id.tab_feeds
            isInitiated = true
        }

        ECAccountManager.getInstance().registerAccountTrapsReceiver(this)
        ECAccountManager.getInstance().startAccountTrapsActivityIfAvailable(this)
        AnnouncementManager.getInstance().startAnnouncementActivityIfNeeded(this)

        if (ECAccountManager.getInstance().isLogin) {
            ECAccountManager.getInstance().refreshActiveAccountInfo()
            startUserOnlineTrackingTask()
        }

        // Each start subscribes again. filter and ignoreElements turn the subject into a
        // Completable that finishes once true has been emitted and the subject completes, marking
        // the splash as ended before SplashEndOnStartAction runs. doOnSubscribe puts the
        // disposable in compositeDisposable, so onStop cancels a wait that is still pending.
        splashEndSubject
            .hide()
            .distinctUntilChanged()
            .filter { it }
            .ignoreElements()
            .doOnSubscribe { compositeDisposable.add(it) }
            .doOnComplete { deepLinkController.setIsSplashAnimationEnded(true) }
            .subscribe(SplashEndOnStartAction(this))

        fakeHomeIb?.setOnClickListener {
            // Rapid repeated taps are dropped.
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            onHomeBtnClicked()
        }
        searchViewController.setupSearchBox()
    }

    override fun onStop() {
        ECAccountManager.getInstance().unregisterAccountTrapsReceiver(this)
        // Cancels every subscription in compositeDisposable, including the splash wait and the
        // pending live-profile push.
        compositeDisposable.clear()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        isRunning = true
        // A tab change deferred by onActivityResult is posted once and then dropped.
        actionAfterRegisterRunnable?.also { runnable ->
            handlerController.handler.post(runnable)
            actionAfterRegisterRunnable = null
        }

        // Once the splash has ended, every resume runs doTaskAfterSplashEnd again; splashView is
        // already null then, so only the survey or upgrade check repeats.
        if (deepLinkController.isSplashAnimationEnded()) {
            doTaskAfterSplashEnd()
        }
        LiveMediaBrowserManager.getInstance().resume()

        ECAccountManager.getInstance().triggerAccountTraps(this)

        registrationRaffleController.checkNewRegisterRaffle()
    }

    override fun onResumeFragments() {
        // The saved flag is cleared before fragments resume, and pending deep links are offered a
        // run after that.
        lifecycleDetector.setIsSavedInstanceState(false)
        super.onResumeFragments()
        deepLinkController.onResumeFragments()
    }

    override fun onPause() {
        // Clearing this first means results that arrive while paused are deferred through
        // actionAfterRegisterRunnable.
        isRunning = false
        LiveMediaBrowserManager.getInstance().pause()
        stopUserOnlineTrackingTask()
        registrationRaffleController.cancelCheck()
        clearMetroExpressLocationReminder()
        super.onPause()
    }

    override fun onDestroy() {
        ECLiveStorage.getInstance().removeOverdueLivePerformanceTracking()
        removeAsyncTaskRelativeToLogin()
        AnnouncementManager.getInstance().clear()

        actionAfterRegisterRunnable = null

        // The current tab fragment is cleared before all fragments are removed.
        navigationController.setCurrentTabFragment(null)
        navigationController.removeAllFragments()

        EventBus.getDefault()
            ?.takeIf { bus -> bus.isRegistered(this) }
            ?.unregister(this)

        ECNotificationManager.getInstance().setAuctionActivity(null)
        ECAccountManager.getInstance().unregisterAccountSSOReceiver(this)
        chatLottieStartDisposable?.dispose()
        chatLottieStartDisposable = null
        TDSCoreServiceManager.getService().destroy()

        super.onDestroy()
    }
    //endregion lifecycles

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventObj: ECEventObject) {
        val payload = eventObj.payload
        when (eventObj.eventType) {
            EcEventType.ACTION_ACCOUNT_SIGNED_IN -> {
                doTaskAfterLogin()
                progressDialogController.hideProgressBar()
            }
            EcEventType.ACTION_ACCOUNT_SIGNED_OUT -> {
                // The feeds tab is selected before the logout cleanup resets the tabs; a payload
                // that is missing or not a Boolean broadcasts FINISH_SIGN_OUT.
                binding.bottomNavigation.selectedItemId = R.id.tab_feeds
                doTaskAfterLogout(payload as? Boolean ?: true)
            }
            EcEventType.ACTION_ACCOUNT_SIGNED_IN_FAIL -> {
                // A failed sign-in drops the tab that was waiting for login.
                tabBarController.setTabToBeSet(null)
                progressDialogController.hideProgressBar()
            }
            EcEventType.ACTION_ACCOUNT_SWITCH -> progressDialogController.showProgressDialog()
            EcEventType.FINISH_REFRESH_COOKIES -> MonocleUtils.updateMonocleProfile()
            EcEventType.UPDATE_FAVORITE_SELLERS_CACHE -> {
                val activeAccountGuid = ECAccountManager.getInstance().activeAccountGuid
                val dataList = FavoriteSellersManager.getInstance().dataList
                PreferenceUtils.setFavoriteSellers(dataList, activeAccountGuid)
            }
            EcEventType.COOKIES_REFRESH_LOGIN_FAILED -> {
                // Posted to the handler so the account screen opens after this event handler
                // returns.
                handlerController.handler.post {
                    ECAccountManager.getInstance().manageAccounts(this)
                }
            }
            EcEventType.REAUTHORIZE_USER_REQUIRED -> {
                handlerController.handler.post {
                    ECAccountManager.getInstance().login(this)
                }
            }
            // Once the ecid is available, the permission and challenge checks run if either flag
            // is missing.
            EcEventType.FINISH_GET_ECID_TASK -> startPermissionCheck()
            EcEventType.FINISH_ADD_FAVORITE_SELLER -> NotificationLauncher.showDialogIfNeeded(this,
                NotificationLauncher.ActionType.ACTIVITY_TRACK_SELLER)
            EcEventType.FINISH_ADD_FOLLOWED_ITEM -> NotificationLauncher.showDialogIfNeeded(this,
                NotificationLauncher.ActionType.ACTIVITY_TRACK_ADD_FOLLOWED_ITEM)
            EcEventType.RUN_DEEPLINK_FROM_INNER_APP_URL -> {
                (payload as? String)?.also {
                    deepLinkController.runDeepLinkFromInnerAppUrl(it)
                }
            }
            EcEventType.AUCTION_REGISTER -> {
                // A payload that is not a RegisterType opens the TOS registration.
                pushAuctionRegisterActivity(payload as? ECRegisterActivity.RegisterType
                    ?: ECRegisterActivity.RegisterType.TOS)
            }
            EcEventType.CREATE_MY_LIVE_PROFILE -> {
                // The profile fragment is pushed with the fetched ecid; the subscription sits in
                // compositeDisposable, so a stop before the ecid arrives cancels the push.
                compositeDisposable.add(ECAccountManager.getInstance()
                    .ecidSingle
                    .subscribe { ecid ->
                        navigationController.pushChildFragment(ECMyAuctionLiveProfileFragment.newInstance(ecid))
                    })
            }
            EcEventType.SOCIAL_PACKAGE_STATE_CHANGED -> sharableViewModel.refreshSellerInfo()
            EcEventType.IM_CONNECTION_REQUEST_ERROR -> {
                // The payload must be a String here; any other type throws ClassCastException.
                ErrorHandleUtils.errorHandling(payload as String, this, "TripleDotsConnectionViewModel")
            }
            else -> {
            }
        }
    }

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        searchViewController.onCreateOptionsMenu(menu)
        // Returning true shows the menu built by the search controller.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.also {
            searchViewController.onPrepareOptionsMenu(menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search controller gets the first chance at every menu item.
        if (searchViewController.onOptionsItemSelected(item)) {
            return true
        }

        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home item shares the click logic of the fake home button.
                onHomeBtnClicked()
                true
            }
            R.id.menu_search -> super.onOptionsItemSelected(item)
            else -> super.onOptionsItemSelected(item)
        }
    }
    //endregion Menu

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Account sign-in results are passed only to the account listener, and handling stops
        // there.
        accountListener?.takeIf { listener -> listener.isAccountResult(requestCode) }
            ?.also {
                it.onActivityResult(requestCode, resultCode, data)
                return
            }

        when (requestCode) {
            101 -> {
                // A result without a register source, or with an empty one, is ignored.
                val registerSource = data?.extras?.getString("INTENT_EXTRA_REGISTER_SOURCE")
                    ?.takeUnless { it.isNullOrEmpty() } ?: return@onActivityResult
                
                when (registerSource) {
                    "ECAuctionActivity_ECMainPostFragment" -> {
                        // Only a successful registration from the post flow opens the post tab: at
                        // once when resumed, otherwise on the next onResume.
                        if (resultCode == RESULT_OK) {
                            if (isRunning)
                                tabBarController.changeTab("tab_post")
                            else {
                                actionAfterRegisterRunnable = Runnable {
                                    tabBarController.changeTab("tab_post")
                                }
                            }
                        }
                    }
                    "ECWebPageFragment" -> {
                        // After 300 ms the checkout fragment is popped without animation, but only
                        // if it is still on top at that moment.
                        handlerController.handler.postDelayed({
                            (navigationController.getTopFragment() as? ECCheckOutFragment)?.also {
                                it.setIsNoAnimation(true)
                                navigationController.popFragment()
                            }
                        }, DELAY_TIME)
                    }
                    "tab_feeds" -> {
                        // Returns to the feeds tab and scrolls its content to the top.
                        tabBarController.changeTab("tab_feeds")
                        navigationController.getCurrentTabFragmentController()?.scrollToTop()
                    }
                }
            }

            // Both OK and canceled results post the same sticky CANCEL_CAPTURE_IMAGE event, so a
            // subscriber registering later still receives it; other result codes do nothing.
            100 -> when (resultCode) {
                RESULT_OK -> {
                    val cancelCaptureEvent = ECEventObject(ECEventObject.EcEventType.CANCEL_CAPTURE_IMAGE)
                    EventBus.getDefault().postSticky(cancelCaptureEvent)
                }
                RESULT_CANCELED -> {
                    val cancelCaptureEvent = ECEventObject(ECEventObject.EcEventType.CANCEL_CAPTURE_IMAGE)
                    EventBus.getDefault().postSticky(cancelCaptureEvent)
                }
            }

            9999 -> {
                // A successful voice result sets the performing flag and, when data is present,
                // runs the search with it.
                if (resultCode == RESULT_OK) {
                    searchViewController.setIsPerformingVoiceSearch(true)
                    data?.also { searchViewController.performVoiceSearch(it) }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Each of these request codes passes its grant results to the matching settings prompt for
        // storage, location, camera or live permissions; other codes go to the default handling.
        when (requestCode) {
            103 -> PermissionUtils.askExternalStoragePermissionOnSettingApp(
                this,
                grantResults)
            109 -> PermissionUtils.askLocationPermissionOnSettingApp(this,
                grantResults)
            106 -> PermissionUtils.askCameraPermissionOnSettingApp(this,
                grantResults)
            107 -> PermissionUtils.askLivePermissionOnSettingApp(
                this,
                grantResults)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Every activity title change is copied into the custom toolbar title view.
        toolbarTitleTv?.also {
            it.text = title
        }
    }

    override fun onSplashEnd() {
        // Posted to the handler so the splash teardown runs on the main looper after the listener
        // callback has returned.
        handlerController.handler.post { doTaskAfterSplashEnd() }
    }
}
