package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Placeholder
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.quatador.mobile.platform.phoenix.core.LegalInformation
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.tabbar.ShpTabBarExtraItemInitializer
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils

class ECShoppingActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse,
        ECAccountUtils.OnCookiesRefreshResponse,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnNotificationHistoryListener,
        ECSearchView.OnBackListener, PromoCoverListener, BehaviorContract, ExternalLinkHandler {

    private lateinit var fragmentBottomNavMediator: FragmentBottomNavigationMediator

    /**
     * Reference to the [DrawerLayout]
     */
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Reference to the [NavigationView] item contained under the [DrawerLayout]
     */
    private lateinit var navigationViewView: NavigationView

    private lateinit var bottomNavView: ECBottomNavigationView

    private lateinit var extraNavItemPlaceholder: Placeholder

    /**
     * Reference to our [Toolbar]
     */
    private lateinit var toolbar: Toolbar

    /**
     * Handles toggling of the drawer
     */
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle

    /**
     * Small promo cover view, inflated from its stub on first use
     */
    private var smallPromoCoverView: View? = null

    /**
     * This stays null until initSmallPromoCoverView() has inflated the stub and found the image
     * view.
     */
    private var smallPromoCoverImageView: URLImageView? = null

    private fun initSmallPromoCoverView() {
        if (smallPromoCoverView != null) {
            return
        }
        // A ViewStub can be inflated only once, and afterwards it is no longer found by this id.
        // The null check above stops a second lookup. If the stub is missing, this returns with
        // the field still null, so a later call tries again.
        smallPromoCoverView = (findViewById<View>(R.id.small_promo_cover) as ViewStub?)?.inflate() ?: return
        // This local val holds the inflated view for the setup below, so the code does not read
        // the mutable property again.
        val smallPromoCoverView = smallPromoCoverView
        smallPromoCoverView?.findViewById<View>(R.id.close_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setSmallPromoCoverViewVisible(false)
                // The close button calls the no-argument turnOffPromoCover(). The image click
                // below passes the current cover instead.
                PromoCoverManager.turnOffPromoCover()
                logPromoCoverCloseEvent(PromoCoverType.SMALL_PROMO_COVER)
            }
        })
        smallPromoCoverImageView = smallPromoCoverView?.findViewById<View>(R.id.image_view) as URLImageView?
        smallPromoCoverImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setSmallPromoCoverViewVisible(false)
                val promoCover = PromoCoverManager.getCurrentPromoCover()
                promoCover?.let {
                    PromoCoverManager.turnOffPromoCover(it)
                    // With no url, the cover is still turned off, but no link is opened and no
                    // click is logged.
                    if (it.url != null) {
                        handleExternalLink(it.url)
                        logPromoCoverClickEvent(PromoCoverType.SMALL_PROMO_COVER, it.url)
                    }
                }
            }
        })
    }

    private fun initializeBottomNavigation() {
        bottomNavView = findViewById(R.id.bottom_nav_view)
        extraNavItemPlaceholder = findViewById(R.id.extra_navigation_item_placeholder)

        bottomNavView.disableTooltip()
        fragmentBottomNavMediator = FragmentBottomNavigationMediator(
                supportFragmentManager,
                R.id.fragment_container_view,
                bottomNavView,
                object : FragmentBottomNavigationMediator.AccountDelegate {
                    // Only the cart and my_account items set requireLogin. This delegate answers
                    // the login check for them and opens sign-in. onSuccess runs from the sign-in
                    // callback.
                    override fun isLogin(): Boolean = ECAccountUtils.isLogin()
                    override fun requestLogin(onSuccess: () -> Unit) {
                        ECAccountUtils.displaySignInActivity(this@ECShoppingActivity) { onSuccess() }
                    }
                }
        ).apply {
            addItems(
                    FragmentBottomNavigationMediator.Item(
                            itemId = R.id.tab_discovery_stream,
                            tag = "discovery_stream",
                            requireLogin = false,
                            action = { FragmentManagerActionRecorder(discoveryStreamAction) }
                    ),
                    FragmentBottomNavigationMediator.Item(
                            itemId = R.id.tab_daily_deals,
                            tag = "daily_deals",
                            requireLogin = false,
                            action = { FragmentManagerActionRecorder(dailyDealsAction) }
                    ),
                    FragmentBottomNavigationMediator.Item(
                            itemId = R.id.tab_cluster,
                            tag = "cluster",
                            requireLogin = false,
                            action = { FragmentManagerActionRecorder(clusterAction) }
                    ),
                    FragmentBottomNavigationMediator.Item(
                            itemId = R.id.tab_cart,
                            tag = "cart_list",
                            requireLogin = true,
                            action = { FragmentManagerActionRecorder(cartListAction) }
                    ),
                    FragmentBottomNavigationMediator.Item(
                            itemId = R.id.tab_passport,
                            tag = "my_account",
                            requireLogin = true,
                            action = { FragmentManagerActionRecorder(myAccountAction) }
                    )
            )
            onNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    // If there is no current fragment, or it has no top fragment, null is passed
                    // on.
                    PromoCoverManager.updatePromoCoverIfNeeded(
                            currentFragment?.topFragment?.promoCoverType
                    )

                    logBottomNavigationItemSelected(item)
                    return false
                }
            }
            onNavigationItemReselectedListener = object : BottomNavigationView.OnNavigationItemReselectedListener {
                override fun onNavigationItemReselected(menuItem: MenuItem) {
                    // A reselected tab logs the same event as a first selection.
                    logBottomNavigationItemSelected(menuItem)
                }
            }
        }
        // The starting tab is selected only after attach(), so that selection happens with the
        // mediator in place.
        fragmentBottomNavMediator.attach()

        bottomNavView.selectedItemId = R.id.tab_discovery_stream

        ShpTabBarExtraItemInitializer(this, bottomNavView, extraNavItemPlaceholder).initTabExtraItem()
    }

    /**
     * Initialize [DrawerLayout]
     */
    private fun initializeDrawerLayout() {
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationViewView = findViewById(R.id.nav_view)
        // toolbar is lateinit and passed here, so it must be assigned before this method runs.
        // Otherwise Kotlin throws UninitializedPropertyAccessException. The two framework strings
        // serve as the drawer's open and close content descriptions.
        actionBarDrawerToggle = object : ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                android.R.string.ok,
                android.R.string.cancel) {
            // Redeem data is fetched only for a signed-in account. The sidebar screen is logged on
            // every open.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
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
        // navViewRedeemMenuItem is lateinit and is set only here. Reading it before
        // initializeDrawerLayout() runs throws.
        navViewRedeemMenuItem = navigationViewView.menu.findItem(R.id.nav_my_account_redeem)

        // Debug-only menu entries and a dark theme switch
        if (ECShoppingApplication.isDebugOrDogfood) {
            navigationViewView.menu.findItem(R.id.nav_enginner_mode)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_link)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_deep_link)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_test_web)?.isVisible = true

            navigationViewView.menu.findItem(R.id.nav_dark_theme)?.isVisible = true
            navigationViewView.menu.findItem(R.id.nav_design_tools)?.isVisible = true

            SwitchCompat(this).apply {
                // The switch starts checked only for MODE_NIGHT_YES, so MODE_NIGHT_FOLLOW_SYSTEM
                // and MODE_NIGHT_NO both show as off. Toggling it changes the default night mode
                // for the whole process.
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
            // Outside debug or dogfood builds, the night mode is reset to follow the system every
            // time the drawer is set up.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    private lateinit var navViewRedeemMenuItem: MenuItem

    private fun isNeedToCheckVVIPStatus(): Boolean {
        // The comparison is strict, so a time equal to the stored timestamp does not trigger a
        // recheck. A signed-out user never needs one.
        return ECAccountUtils.isLogin() && System.currentTimeMillis() > PreferenceUtils.getRecheckVVIPStatusTimestamp()
    }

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
     * Closing uses the same "promoCover_click" event name as a click. Only linkName "close" tells
     * the two apart.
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

    private fun openPrivacyPolicyScreen() {
        startActivity(LegalInformation.IntentBuilder()
                .build(this, 101)
                .apply {
                    // Both legal screens are started with FLAG_ACTIVITY_NEW_TASK. They differ only
                    // in the number passed to build().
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
}
