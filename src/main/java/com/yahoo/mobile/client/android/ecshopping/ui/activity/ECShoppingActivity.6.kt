package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.appindexing.AppIndex
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.navigation.NavigationView
import com.quatador.mobile.platform.phoenix.core.AccountListFragment
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherListener
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.listener.DispatchWindowInsetsToAllChildrenListener
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ECShoppingActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse,
        ECAccountUtils.OnCookiesRefreshResponse,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnNotificationHistoryListener,
        ECSearchView.OnBackListener,
        PromoCoverListener,
        BehaviorContract, ExternalLinkHandler {

    companion object

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var toolbar: Toolbar
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var googleApiClient: GoogleApiClient
    private var isSaveInstanceState: Boolean = false
    private var searchView: ECSearchView? = null
    private lateinit var bottomNavView: ECBottomNavigationView
    private lateinit var fragmentBottomNavMediator: FragmentBottomNavigationMediator
    var isTabBarShown = true
        private set
    private var isSearchMenuEnabled = false
    /**
     * When no tutorial delegate is configured, the tutorial counts as already displayed.
     */
    val isExtraNavigationItemTutorialDisplayed: Boolean
        get() = ShpEnvironment.getConfig().extraNavigationItemTutorialDelegate?.isExtraNavigationItemTutorialDisplayed()
                ?: true

    private val inAppUpdateListener = InAppUpdateListener()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The sign-in result is checked before the voice search code, so a result handled there
        // never reaches the search view.
        if (ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data)) {
            Log.d("ECShoppingActivity", "handleAccountSignInResponse($requestCode, $resultCode, $data")

        } else if (requestCode == 9999 &&
                resultCode == RESULT_OK && data != null) {
            searchView?.performVoiceSearch(data)
        }
    }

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
        // event must not be null. A null value throws NullPointerException here.
        SplunkTracker.getInstance().logEvent(event!!, map)
    }

    override fun onBackPressed() {
        Log.i("ECShoppingActivity", "onBackPressed")

        YI13NTracker.leaveBreadcrumb("Act.onBackPressed; ")

        val fragment = currentFragment
        if (isActivityValid() && fragment != null) {
            if (fragment.onBackPressed()) {
                return
            }
        }

        // Back is offered to the current fragment first. If it is not consumed, any tab other than
        // the discovery stream switches back to it, and only the discovery stream can lead to
        // finishing.
        if (bottomNavView.selectedItemId != R.id.tab_discovery_stream) {
            // When user press back on other tabs instead of discovery stream, switch to discovery stream.
            bottomNavView.selectedItemId = R.id.tab_discovery_stream
        } else {
            // Once instance state is saved, popping a fragment back stack throws
            // IllegalStateException, so the activity finishes directly instead.
            if (isSaveInstanceState) {
                finish()
            } else {
                if (isActivityValid() && fragment != null && fragment.activity != null) {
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCookiesRefreshError(errorCode: Int) {
        // Only error code -21 shows the hint and opens sign-in. All other codes are ignored here.
        if (errorCode == -21) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_auth_problem, Toast.LENGTH_LONG)
            ECAccountUtils.displaySignInActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before anything else, so the cold start measurement covers all of
        // onCreate.
        ColdStartTracker.mainActivityCreateStart()

        // With no window background, the layout must paint its own background, or the area behind
        // it shows through.
        window.setBackgroundDrawable(null)

        // Passing null instead of savedInstanceState means the fragment manager restores no saved
        // fragments, so tabs and fragments are always rebuilt fresh after process death or
        // recreation.
        super.onCreate(null)

        ThemeUtils.applyShpTheme(this)
        setContentView(R.layout.shp_activity_shopping)

        getInAppUpdateController().attach(inAppUpdateListener)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), DispatchWindowInsetsToAllChildrenListener())
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), DispatchWindowInsetsToAllChildrenListener())

        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addAccountSignOutListener(this)
        ECAccountUtils.addCookiesRefreshListener(this)

        trackUserDevice()

        googleApiClient = GoogleApiClient.Builder(this).addApi(AppIndex.API).build()

        // Fullscreen is applied only when running under the monkey test tool.
        if (ActivityManager.isUserAMonkey()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar

        initializeDrawerLayout()
        ViewUtils.adjustToolbarHeight(applicationContext, toolbar)
        setSupportActionBar(toolbar)

        resetActionBar()
        setupSearchBox()

        initializeBottomNavigation()

        // The content bottom margin is set from the tab bar height before the keypad listener can
        // hide the bar.
        updateTabContentBottomMargin(tabBarHeight.toInt())
        drawerLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Global layout fires on every layout pass, so this flag limits toggleTabBar to the
            // moments the keypad state actually changes.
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
                val focusedFragment = currentFragment?.topFragment
                // The keypad counts as shown when the hidden part of the root view is more than
                // 15% of its height. For example, with a 2000 px root and 1600 px visible, the
                // difference is 400, which is above 300, so it counts as shown.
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
                        // When the keypad closes, the tab bar comes back only if the top fragment
                        // has one, so screens without a tab bar stay without it.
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

            if (cartItemsCount > 0) {
                bottomNavView.showBadge(R.id.tab_cart, cartItemsCount)
            } else {
                bottomNavView.removeBadge(R.id.tab_cart)
            }
        })
        processExtraData(true)
        this.registerPreferenceListener()
        createDynamicShortcuts()

        //Theme
        ThemeManager.checkAndUpdateTheme(true)

        // This work waits 2500 ms after creation and runs in lifecycleScope, so it is cancelled if
        // the activity is destroyed before or during it.
        lifecycleScope.launch {
            delay(2500)
            startCartAndPromotionReminder()

            if (isNeedToCheckVVIPStatus()) {
                startGetVVIPNoticeTask()
            }

            // Call TaxonomyCategory API in advance.
            if (ArrayUtils.isEmpty(ECDataCacheManager.getInstance().taxonomyLevelOneAndTwo.value)) {
                ECShoppingClient.getInstance().taxonomyCategory
            }

            PreferenceUtils.cleanClusterEgsCache()

            showCoverPageIfRequired()
        }

        ECAccountUtils.verifyStatus()
        MonocleUtils.clearCache()

        PromoCoverManager.addListener(this)

        getSwitchIntentController().processPropertySwitchedIntent(
            intent,
            findViewById<View>(R.id.coordinator) as ViewGroup,
            false
        )
    }

    /**
     * The menu is inflated only when the search menu is enabled. Returning true displays the menu
     * either way.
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
     * These calls undo registrations made in onCreate, so the shared managers stop calling back
     * into a destroyed activity.
     */
    override fun onDestroy() {
        deRegisterPreferenceListener()
        ECAccountUtils.removeAccountSignInListener(this)
        ECAccountUtils.removeAccountSignOutListener(this)
        VideoGatewayPlayer.release()
        ECDataCacheManager.getInstance().cartLiveData.removeObservers(this)
        fragmentBottomNavMediator.detach()
        searchView?.setOnBackListener(null)
        searchView?.setSearchPerformListener(null)
        searchView?.onFocusChangeListener = null
        searchView?.setStatusListener(null)
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The drawer gets the key first. The activity's own handling runs only when the drawer
        // does not consume it.
        return if (drawerLayout.onKeyUp(keyCode, event)) {
            true
        } else super.onKeyUp(keyCode, event)
    }
}
