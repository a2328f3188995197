package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.navigation.NavigationView
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.designtools.home.DesignToolsActivity
import com.yahoo.mobile.client.android.ecshopping.engineermode.EngineerModePreferenceActivity
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.DiscoveryStreamFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRedeemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECTestItemPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.TestDeepLinkFragment
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager
import com.yahoo.mobile.client.android.ecshopping.util.VVIPUtils
import com.yahoo.mobile.client.android.libs.hockey.YahooCheckUpdateTaskAdaptor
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
        BehaviorContract,
        ExternalLinkHandler {

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var bottomNavView: ECBottomNavigationView
    private lateinit var drawerLayout: DrawerLayout

    private lateinit var googleApiClient: GoogleApiClient
    /**
     * True from onSaveInstanceState until state is restored or fragments resume again. onNewIntent
     * passes it to processExtraData, so an intent that arrives while state is saved is processed
     * with that flag set.
     */
    private var isSaveInstanceState: Boolean = false
    private var shouldProcessExtraData: Boolean = false

    private lateinit var fragmentBottomNavMediator : FragmentBottomNavigationMediator

    companion object {

        private const val TAG = "ECShoppingActivity"
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returns true even when nothing is done, so the item still counts as handled.
        if (!isActivityValid()) {
            return true
        }
        val id = item.itemId
        if (id == R.id.nav_my_account_redeem) {
            // When not signed in, the method returns before closeDrawer, so the drawer stays open
            // behind the sign-in screen.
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
            val intent = Intent()
            intent.setClass(this@ECShoppingActivity,
                            ECShoppingPreferenceActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_send_feedback) {
            // Under a monkey test run, items that leave the app or open test screens are skipped,
            // and the drawer is left open.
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
            AppLauncher.launchAppStore(this, "com.yahoo.mobile.client.android.ecshopping")
            // Marked as rated as soon as the store opens, whether or not a rating is made.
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
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("ECShoppingActivity", "onNewIntent()")
        // Replaces the launch intent so that later reads of intent, such as the ACTION_VIEW check
        // in onResume, see this one.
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val currentFragment = this.currentFragment
            // Up pops the current tab's child back stack first. The drawer is toggled only when
            // that stack is empty or no tab fragment is attached.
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
        // Consumed here so the search item gets no default handling.
        if (id == R.id.menu_search) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Called after state restore so the toggle icon matches whether the drawer was restored
        // open or closed.
        actionBarDrawerToggle.syncState()
    }

    override fun onPostResume() {
        super.onPostResume()

        Log.i(TAG, "onPostResume")

        if (shouldProcessExtraData)
            processExtraData(false)
    }

    override fun onPromoCoverEnd() {
        setBigPromoCoverViewVisible(false)
        setSmallPromoCoverViewVisible(false)
    }

    override fun onPromoCoverStart(type: PromoCoverType) {
        val triggerType = if (type == PromoCoverType.UNDEFINED) {
            // UNDEFINED takes its type from the top fragment of the current tab. With no current
            // tab, both cover views keep their present visibility.
            val baseTabContainerFragment = this.currentFragment ?: return
            baseTabContainerFragment.topFragment.promoCoverType
        } else type

        when (triggerType) {
            PromoCoverType.FULL -> {
                // The other cover is hidden before this one is shown, so the two are never visible
                // together.
                setSmallPromoCoverViewVisible(false)
                setBigPromoCoverViewVisible(true)
            }
            PromoCoverType.SMALL -> {
                setBigPromoCoverViewVisible(false)
                setSmallPromoCoverViewVisible(true)
            }
            else -> {
                setBigPromoCoverViewVisible(false)
                setSmallPromoCoverViewVisible(false)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isSaveInstanceState = false
    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "onResume")

        ColdStartTracker.logColdStartNoContentTime()

        // Runs on every resume. lifecycleScope is cancelled only on destroy, not on pause, so a
        // quick pause and resume can queue a second run while the first is still waiting.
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

        // A resume of the fragments means state may change again, so the saved-state flag is
        // cleared here as well as on restore.
        isSaveInstanceState = false
    }

    /**
     * The flag is set before super so it is already true while the framework saves state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        isSaveInstanceState = true
        super.onSaveInstanceState(outState)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String
    ) {
        if ("pref_should_show_red_dot" == key) {
            if (sharedPreferences.getBoolean(key, false)) {
                // to show red dot if required
                val currentFragment = this.currentFragment
                // The passport badge is shown unless that tab is selected and at its root. In that
                // case it is neither shown nor hidden.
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

    override fun onSignInSuccess() {
        trackUserDevice()
        startSetChallengeReminderIfNeeded()
    }

    override fun onSignOut() {
        // VVIP data is cleared before the tabs are told of the logout.
        VVIPUtils.onLogout()
        fragmentBottomNavMediator.onLogout()
    }

    override fun onStart() {
        super.onStart()

        Log.i(TAG, "onStart")

        ConfigManager.getInstance(this).activityStart()

        // Connect the client.
        googleApiClient.connect()

        //Show red dot if required
        onSharedPreferenceChanged(PreferenceUtils.getSharedPreference(), "pref_should_show_red_dot")

        // Check to see if there updates available
        YahooCheckUpdateTaskAdaptor.checkForUpdates(this, false)

        // register receiver to listen the action
        registerTrapsReceiver()
    }

    override fun onStop() {

        // Undoes onStart's steps: config stop, receiver unregister and client disconnect.
        // super.onStop comes last.
        ConfigManager.getInstance(this).activityStop()

        // unregister TRAPs receiver
        unRegisterTrapsReceiver()

        googleApiClient.disconnect()

        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        Log.i(TAG, "onTrimMemory; level = $level")
    }
}
