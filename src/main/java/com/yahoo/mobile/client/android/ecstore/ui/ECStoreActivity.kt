/*
 * Runs the store's main screen: a drawer, a toolbar with a search box, bottom tabs and a content
 * area, each driven by a controller built from the inflated view binding. onCreate inflates
 * StoActivityStoreBinding first. It then sets up the drawer, toolbar, search box and tabs,
 * schedules reminders and a delayed cold-start query, and passes the launch intent to the property
 * switch controller and then the deep link controller. onNewIntent repeats that intent handling.
 * Back presses, the toolbar home button and sign-in or sign-out callbacks are routed to the
 * navigation, tab bar and drawer controllers. A pending temp store collection insert is
 * coordinated across onSignInSuccess, onStart and onStop through
 * PreferenceUtils.hasTempStoreCollection.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.quatador.mobile.platform.phoenix.core.AccountListFragment
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherListener
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoActionBarController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoActivityResultControllerImpl
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoDeepLinkControllerImpl
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoDrawerController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoHeartAnimationControllerImpl
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoInAppUpdateController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoNotificationControllerImpl
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoSearchViewControllerImpl
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoShortcutController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoSwitchPropertyRewardController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoSystemNotificationController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoTabBarControllerImpl
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityStoreBinding
import com.yahoo.mobile.client.android.ecstore.deputy.CartBadgeUpdater
import com.yahoo.mobile.client.android.ecstore.error.DefaultErrorObserver
import com.yahoo.mobile.client.android.ecstore.mbox.StoMboxManager
import com.yahoo.mobile.client.android.ecstore.navigation.StoBackHandlers
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderManager
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderWorker
import com.yahoo.mobile.client.android.ecstore.tabbar.StoTabBarExtraItemInitializer
import com.yahoo.mobile.client.android.ecstore.tabbar.StoTabBarInitializer
import com.yahoo.mobile.client.android.ecstore.tasks.InsertFromTempStoreCollectionTask
import com.yahoo.mobile.client.android.ecstore.tasks.TrackDeviceTask
import com.yahoo.mobile.client.android.ecstore.theme.ThemeManager
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.restartActivity
import com.yahoo.mobile.client.android.ecstore.util.setEnableStatusBarBackground
import com.yahoo.mobile.client.android.ecstore.viewmodel.MainDrawerViewModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.handler.DefaultHandlerController
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.DefaultBackHandler
import com.yahoo.mobile.client.android.libs.ecmix.navigation.DefaultNavigationController
import com.yahoo.mobile.client.android.libs.hockey.YahooCheckUpdateTaskAdaptor
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import kotlin.time.ExperimentalTime

/**
 * Most controller properties read binding, so none of them may be touched before onCreate assigns
 * _binding. Lazy delegation defers each one to its first use and resolves their dependencies in
 * whatever order they are reached. For example, actionBarController builds searchViewController,
 * which in turn builds navigationController and handlerController.
 */
class ECStoreActivity() : ECBaseActivity() {

    /**
     * Obtained through the viewModels delegate, so it is scoped to this activity; it is handed to
     * drawerController.
     */
    private val drawerViewModel: MainDrawerViewModel by viewModels()
    private val inAppUpdateController: StoInAppUpdateController by lazy {
        // The lambda defers reading binding.bottomNavigation. This controller is created by the
        // attach call in init, while _binding is still null, so a direct read there would throw.
        StoInAppUpdateController(this) { binding.bottomNavigation }
    }

    override val navigationController: DefaultNavigationController by lazy {
        DefaultNavigationController(
            this,
            android.R.id.tabcontent
        )
    }

    override val actionBarController: StoActionBarController by lazy {
        StoActionBarController(
            this,
            binding.toolbarWithSearchBox.toolbar,
            binding.toolbarWithSearchBox.searchBox,
            searchViewController
        )
    }

    override val tabBarController: StoTabBarControllerImpl by lazy {
        StoTabBarControllerImpl(this, navigationController, binding.bottomNavigation)
    }

    override val notificationController: StoNotificationControllerImpl by lazy {
        StoNotificationControllerImpl(this, tabBarController, navigationController)
    }

    override val searchViewController: StoSearchViewControllerImpl by lazy {
        StoSearchViewControllerImpl(
            this,
            navigationController,
            handlerController,
            binding.toolbarWithSearchBox.searchBox
        )
    }

    /**
     * Created at construction rather than lazily, because it takes only the activity and no views.
     */
    override val activityResultController: StoActivityResultControllerImpl =
        StoActivityResultControllerImpl(this)

    override val handlerController: DefaultHandlerController by lazy {
        DefaultHandlerController(this)
    }

    override val heartAnimationController: StoHeartAnimationControllerImpl by lazy {
        StoHeartAnimationControllerImpl(this, binding.bottomNavigation)
    }

    private val drawerController: StoDrawerController by lazy {
        StoDrawerController(
            this,
            binding.dlMainContainer,
            binding.navView,
            binding.toolbarWithSearchBox.toolbar,
            drawerViewModel,
            navigationController
        )
    }

    private var _binding: StoActivityStoreBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreate assigns _binding.
     * That is why the lambdas, lazy properties and launchWhenStarted block read it only later.
     */
    val binding get() = checkNotNull(_binding)

    private val shortcutController: StoShortcutController by lazy {
        StoShortcutController(this, navigationController)
    }

    override val deepLinkController: StoDeepLinkControllerImpl by lazy {
        StoDeepLinkControllerImpl(this, shortcutController, notificationController, handlerController)
    }

    override val switchIntentController: SwitchIntentController by lazy {
        val environment = StoEnvironment.config
        // The first argument is true only when ECSuperEnvironment reports Store as the host
        // property.
        val switchPropertyRewardController =
            StoSwitchPropertyRewardController(
                ECSuperEnvironment.getHostProperty() == ECSuperProperty.Store,
                environment.propertySwitchDelegate,
                lifecycleScope,
                environment.mixPropertyClientDelegate,
                this
            )
        SwitchIntentController(switchPropertyRewardController, environment.propertySwitchDelegate)
    }
    private var insertFromTempStoreCollectionTask: InsertFromTempStoreCollectionTask? = null

    private val errorObserver = DefaultErrorObserver()

    /**
     * The interceptors are passed in this order. When backHandler.onBackPressed returns false,
     * onBackPressed falls back to the framework's default.
     */
    private val backHandler: DefaultBackHandler by lazy {
        DefaultBackHandler(
            listOf(
                StoBackHandlers.MixedAppInterceptor(this),
                StoBackHandlers.TopFragmentInterceptor(this),
                StoBackHandlers.HomeTabInterceptor(this, tabBarController, binding.bottomNavigation),
                StoBackHandlers.LifecycleInterceptor(this),
                StoBackHandlers.TabFragmentInterceptor(this)
            )
        )
    }

    /**
     * Set in onResume and in onConfigurationChanged, and used as the baseline that
     * onConfigurationChanged diffs against.
     */
    private var currentConfiguration: Configuration? = null
    /**
     * Built eagerly because it takes only the activity; it is attached in init.
     */
    private val systemNotificationController = StoSystemNotificationController(this)

    init {
        // launchWhenStarted suspends the block until the lifecycle reaches STARTED, which is after
        // onCreate has set _binding. A displayAt call that returns true ends the block, so the
        // favorite tab reminder is reached only when neither extra navigation reminder was shown.
        lifecycleScope.launchWhenStarted {
            // Show at most one reminder; the favorite tab one waits for the property switch notification.
            if (ReminderManager.displayAtExtraNavigationTutorial(binding.extraNavigationItemPlaceholder)) {
                return@launchWhenStarted
            }
            if (ReminderManager.displayAtExtraNavigationHint(window, binding.extraNavigationItemPlaceholder)) {
                return@launchWhenStarted
            }
            switchIntentController.awaitSwitchedNotification()
            ReminderManager.displayAtFavoriteTab(this@ECStoreActivity, binding.bottomNavigation)
        }
        // Both attach calls run during construction. The first one also forces the lazy in-app
        // update controller to be built here.
        inAppUpdateController.attach()
        systemNotificationController.attach()
    }

    /**
     * Starts TrackDeviceTask only for a logged-in user; it is called once, from onCreate.
     */
    private fun trackUserDevice() {
        if (ECAccountUtils.isLogin()) {
            TrackDeviceTask().execute()
        }
    }

    @ExperimentalTime
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class receives null instead of savedInstanceState, so it starts without the
        // saved bundle. onRestoreInstanceState still gets the bundle from the framework later.
        super.onCreate(null)
        shouldCheckGDPRByDefault = false

        ECStoreApplication.updateTrackingContext(this)
        ColdStartTracker.mainActivityCreateStart()

        // With the window background removed, the inflated layout alone paints the screen.
        window.setBackgroundDrawable(null)

        setEnableStatusBarBackground(true)
        // This must come before any lazy controller below is first used, since those controllers
        // read binding.
        _binding = StoActivityStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // track device when user logged in.
        trackUserDevice()

        // setup vertical navigation bar.
        drawerController.initializeDrawerLayout()

        // setup top action bar.
        setSupportActionBar(binding.toolbarWithSearchBox.toolbar)
        // Called after setSupportActionBar, so the toolbar is already the support action bar when
        // the controller resets it.
        actionBarController.resetActionBar()
        searchViewController.setupSearchBox()

        // initialize tabs at bottom
        StoTabBarInitializer(this, binding.bottomNavigation).initTabs()
        // The extra item is tied to extraNavigationItemPlaceholder, the same view the reminders in
        // init are anchored to.
        StoTabBarExtraItemInitializer(this, binding.bottomNavigation, binding.extraNavigationItemPlaceholder).initTabExtraItem()

        BucketUtils.sendBucketInfoToFlurry()

        ReminderWorker.scheduleAllReminders(this, false)

        // ColdStartQueryRunnable runs 10_000 ms, ten seconds, after onCreate; by then the activity
        // may be gone, which the runnable checks.
        handlerController.handler.postDelayed(ColdStartQueryRunnable(this), 10_000L)

        lifecycle.addObserver(AccountTrapHandler(this))
        // Posted rather than run inline, so the cookie refresh happens after onCreate returns. A
        // null intent also refreshes; only an ACTION_VIEW intent skips it.
        handlerController.handler.post {
            if (intent == null || intent.action != Intent.ACTION_VIEW) {
                // Skip the refresh for view intents; they are handled as deep links.
                ECAccountUtils.refreshCookies()
            }
        }

        // The property switch intent is handled before the deep link controller, in the same order
        // as in onNewIntent. The first-launch flag is read at this moment.
        switchIntentController.processPropertySwitchedIntent(intent, binding.contentContainer, PreferenceUtils.isFirstTimeLaunch)
        deepLinkController.onCreate(intent)
    }

    class ColdStartQueryRunnable(activity: ECStoreActivity) : ECRunnable<ECStoreActivity>(activity) {

        /**
         * Returns early if the activity is no longer valid. Otherwise the work is launched on the
         * activity's lifecycleScope and waits until the lifecycle is at least CREATED.
         */
        override fun execute(pActivity: ECStoreActivity) {
            if (!pActivity.isValid()) {
                return
            }
            pActivity.lifecycleScope.launchWhenCreated {
                // The two calls run in sequence, so a failure in getSubCategories skips the theme
                // check. Any Throwable is printed and reported through YCrashManager instead of
                // being rethrown.
                try {
                    ECStoreClient.getSubCategories("0", true)
                    ThemeManager.checkAndUpdateTheme()
                } catch (t: Throwable) {
                    t.printStackTrace()
                    YCrashManager.logHandledException(t)
                }
            }
        }
    }

    /**
     * When an AccountListFragment is attached, set its account switcher listener.
     */
    override fun onAttachFragment(fragment: Fragment) {

        if (fragment is AccountListFragment) {
            val accountListFragment: AccountListFragment = fragment
            // hideView toggles the drawer rather than only closing it, and onTapAccount hands the
            // switch to ECAccountUtils.
            accountListFragment.setAccountSwitcherListener(object : AccountSwitcherListener {

                override fun hideView() {
                    drawerController.toggleDrawerLayout()
                }

                override fun onTapAccount() {
                    ECAccountUtils.handleAccountSwitch()
                }
            })
        }
    }

    /**
     * The event is added to FlurryTracker's history before any handling. The framework default
     * runs only when backHandler reports the press as not consumed.
     */
    override fun onBackPressed() {
        ECLog.d(TAG, "onBackPressed!")
        FlurryTracker.addEventHistory("onBackPressed", null)
        if (!backHandler.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d(TAG, "onConfigurationChanged newConfig = $newConfig")
        super.onConfigurationChanged(newConfig)
        drawerController.notifyConfigurationChanged(newConfig)

        // Falls back to the current resources configuration when onResume has not recorded one
        // yet.
        if (currentConfiguration == null) {
            currentConfiguration = resources.configuration
        }

        // diff returns a bit mask of the fields that differ, and 0 means none. Example: a rotation
        // sets the orientation bit, so diff is nonzero and restartActivity runs. A repeat of the
        // same configuration gives 0 and returns early, after the baseline has already been
        // updated.
        val diff = newConfig.diff(currentConfiguration)
        Log.d(TAG, "onConfigurationChanged diff = $diff")
        currentConfiguration = newConfig
        if (diff == 0) {
            return
        }
        restartActivity()
    }

    /**
     * Always returns true so the menu is shown; the search controller gets the menu after the base
     * call.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        searchViewController.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Tab fragments are cleared before super.onDestroy. The tracking context, which onCreate set
     * to this activity, is reset to null.
     */
    override fun onDestroy() {
        navigationController.setCurrentTabFragment(null)
        navigationController.removeAllFragments()

        ECStoreApplication.updateTrackingContext(null)

        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The drawer layout gets the key first, and super.onKeyUp runs only when the drawer layout
        // returns false.
        return binding.dlMainContainer.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of the intent property return this intent rather than the
        // launch one.
        setIntent(intent)
        switchIntentController.processPropertySwitchedIntent(intent, binding.contentContainer, PreferenceUtils.isFirstTimeLaunch)
        deepLinkController.onNewIntent(intent)
        // Unlike onCreate, this refreshes cookies for every new intent, ACTION_VIEW included.
        ECAccountUtils.refreshCookies()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to SearchView first.

        if (searchViewController.onOptionsItemSelected(item)) {
            return true
        } else if (item.itemId == android.R.id.home) {
            // Home acts as back when the current tab controller can pop a fragment or its content.
            // A null controller satisfies neither check and takes the sidebar branch.
            val currentTabFragmentController = navigationController.getCurrentTabFragmentController()
            if (currentTabFragmentController?.canPopFragment() == true
                || currentTabFragmentController?.canPopContent() == true
            ) {
                // If the tab fragment can pop, then pop the history fragment.
                onBackPressed()
                YI13NTracker.logEvent(
                    "tap_back",
                    ECEventParams(
                        "header",
                        "back",
                        null,
                        null,
                        null,
                        0,
                        0,
                        null
                    )
                )
                val flurryParams = ECFlurryParams()
                flurryParams.screenNameStr = FlurryTracker.lastScreenName
                FlurryTracker.logFlurryEvent(
                    "header_back_click",
                    flurryParams
                )
            } else {
                // The drawer is toggled only when the build type is not QA, but the sidebar tap is
                // logged either way.
                if (ECSuperEnvironment.getBuildType().isNotQa) {
                    drawerController.toggleDrawerLayout()
                }
                YI13NTracker.logEvent(
                    "tap_sidebar",
                    ECEventParams(
                        "header",
                        "sidebar",
                        null,
                        null,
                        null,
                        0,
                        0,
                        null
                    )
                )
                val flurryParams = ECFlurryParams()
                flurryParams.screenNameStr = FlurryTracker.lastScreenName
                FlurryTracker.logFlurryEvent(
                    "header_sidebar_click",
                    flurryParams
                )
            }
            // A home press is always reported as handled here, whichever branch ran.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with notifyActivityResume in onResume.
        SessionManager.getInstance().notifyActivityPause()
    }

    /**
     * Runs after onRestoreInstanceState, so syncState sees the drawer state restored there.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerController.syncState()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The search controller sees only a non-null menu, while the base call receives the menu
        // either way.
        menu?.also {
            searchViewController.onPrepareOptionsMenu(menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a restore, selection is forced to the discovery stream tab whatever tab was
        // selected before.
        binding.bottomNavigation.selectedItemId = R.id.tab_discovery_stream
    }

    override fun onResume() {
        super.onResume()
        // Recorded here so that onConfigurationChanged diffs against the configuration the
        // activity resumed with.
        currentConfiguration = resources.configuration
        Log.d(TAG, "onResume mCurConfig = $currentConfiguration")
        // This shifts the launch times: the stored value moves into
        // ECStoreApplication.sPreviousAppLaunchTime and the current time replaces it. Example:
        // with T1 stored and a resume at T2, sPreviousAppLaunchTime becomes T1 and the stored
        // value becomes T2.
        ECStoreApplication.sPreviousAppLaunchTime = PreferenceUtils.previousAppLaunchTime
        PreferenceUtils.previousAppLaunchTime = System.currentTimeMillis()

        SessionManager.getInstance().notifyActivityResume()

        ColdStartTracker.logColdStartNoContentTime()

        StoMboxManager.updateNotSeenMessageCount()

        // Checked on every resume, so the intro is opened with request code 9975 each time the
        // activity resumes while the flag is still set.
        if (PreferenceUtils.isFirstTimeLaunch) {
            ECStoreIntroActivity.open(this, 9975)
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        deepLinkController.onResumeFragments()
    }

    /**
     * Clearing the pending tab keeps a later onSignInSuccess from switching to a tab that was
     * chosen before this failed sign-in.
     */
    override fun onSignInFailure(errorCode: Int) {
        if (!isValid()) {
            return
        }
        // Need to reset.
        tabBarController.setTabToBeSet(null)
    }

    /**
     * Does nothing once the activity is no longer valid. A tab recorded before sign-in is selected
     * and then cleared, so it is applied only once.
     */
    override fun onSignInSuccess() {
        if (!isValid()) {
            return
        }
        // Any post-login work.
        val tabToBeSet = tabBarController.getTabToBeSet()
        if (tabToBeSet != null) {
            binding.bottomNavigation.selectedItemId = tabToBeSet
            // Need to reset.
            tabBarController.setTabToBeSet(null)
        }

        // refresh cart count.
        CartBadgeUpdater.refreshCartCount()

        // Handle the pending temp store collection.
        if (PreferenceUtils.hasTempStoreCollection) {
            // Any earlier task is cancelled before the new one replaces it, so this activity holds
            // at most one insert task.
            insertFromTempStoreCollectionTask?.cancel(true)
            insertFromTempStoreCollectionTask = InsertFromTempStoreCollectionTask()
            insertFromTempStoreCollectionTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            // Cleared right after starting the task, so a pending collection is submitted at most
            // once. onStop sets it again if it cancels the task before it completes.
            PreferenceUtils.hasTempStoreCollection = false
        }
    }

    override fun onSignOut() {
        if (!isValid()) {
            return
        }
        // Only the cart and passport tabs trigger the switch. These tag strings must match the
        // ones passed to removeTabFragment below.
        val tabTag = tabBarController.currentTab
        if (!tabTag.isNullOrEmpty() && (tabTag == "tab_cart" ||
                tabTag == "tab_passport")
        ) {
            binding.bottomNavigation.selectedItemId = R.id.tab_discovery_stream
        }

        // runOnUiThread runs the block at once when called on the main thread and posts it
        // otherwise.
        runOnUiThread {
            CartBadgeUpdater.refreshCartCount()

            navigationController.removeTabFragment("tab_cart")
            navigationController.removeTabFragment("tab_passport")
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopReceiveError in onStop, so errors are received against contentContainer
        // only while the activity is started.
        errorObserver.startReceiveError(binding.contentContainer)

        // Resume a pending temp store collection insert that onStop cancelled.
        if (PreferenceUtils.hasTempStoreCollection && ECAccountUtils.isLogin() && insertFromTempStoreCollectionTask == null) {
            // Requires a logged-in user and no held task. Because onStop always releases the task,
            // a flag that onStop set again restarts the insert here, and the flag is cleared just
            // as in onSignInSuccess.
            insertFromTempStoreCollectionTask = InsertFromTempStoreCollectionTask()
            insertFromTempStoreCollectionTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            PreferenceUtils.hasTempStoreCollection = false
        }

        YahooCheckUpdateTaskAdaptor.checkForUpdates(this, false)
    }

    override fun onStop() {
        // The task is cancelled and released on every stop. If it had not completed, the pending
        // flag is set again so onStart or a later sign-in starts it again.
        insertFromTempStoreCollectionTask?.also {
            // AsyncTask.cancel returns false when the task has already finished or was already
            // cancelled. So the flag is set again only for an insert that had not yet completed.
            if (it.cancel(true)) {
                PreferenceUtils.hasTempStoreCollection = true
            }
            insertFromTempStoreCollectionTask = null
        }
        // Stops the error receiving that onStart began, before super.onStop runs.
        errorObserver.stopReceiveError()
        super.onStop()
    }

    /**
     * The posted lambda calls the superclass implementation, so this override does not re-enter
     * itself.
     */
    override fun supportInvalidateOptionsMenu() {
        // Defer the invalidation to the decor view's message queue.
        window.decorView.post { super.supportInvalidateOptionsMenu() }
    }

    companion object {
        private const val TAG = "ECStoreActivity"
    }
}
