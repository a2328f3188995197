package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Placeholder
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.inappupdate.ShpInAppUpdateController
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator
import com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator.Companion.convertTabStringToMenuId
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Random
import kotlinx.coroutines.Dispatchers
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

    companion object

    private lateinit var bottomNavView: ECBottomNavigationView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var extraNavItemPlaceholder: Placeholder
    private var isForceSearchViewExpand = false

    private var searchItem: MenuItem? = null

    private var isTabBarShown = true
        private set

    /**
     * Lazy means the height is read once, on first use, and kept; it must first be read after the
     * bottom bar has been laid out, or it stays 0.
     */
    private val tabBarHeight: Float by lazy { bottomNavView.height.toFloat() }

    private val random: Random by lazy { Random() }

    private val switchIntentController: SwitchIntentController by lazy { SwitchIntentController(this) }

    private val inAppUpdateController: ShpInAppUpdateController by lazy { ShpInAppUpdateController(this) }

    private suspend fun startVerifyServiceStatus() {
        try {
            ECShoppingAPIClient.getInstance().mAPIService.serviceStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .await()
        } catch (exception: Throwable) {
            // A failed status check only leaves a crash breadcrumb and is not rethrown.
            YCrashManager.leaveBreadcrumb(exception.message)
        }
    }

    override fun supportInvalidateOptionsMenu() {
        // Posting to the decor view defers the menu invalidation to a later main-thread pass
        // instead of running it inside the current call.
        window.decorView.post { super.supportInvalidateOptionsMenu() }
    }

    override fun switchTab(tabTag: String, enableReClick: Boolean) {
        val menuId = FragmentBottomNavigationMediator.convertTabStringToMenuId(tabTag)
        val currentMenuId = bottomNavView.selectedItemId

        // Setting selectedItemId re-triggers the tab selection, so the current tab is only
        // reselected when enableReClick allows it.
        if (enableReClick || menuId != currentMenuId) {
            bottomNavView.selectedItemId = menuId
        }
    }

    fun toggleDrawerLayout() {
        val lockMode = drawerLayout.getDrawerLockMode(Gravity.START)
        when {
            // A drawer locked open is never closed here.
            drawerLayout.isDrawerVisible(Gravity.START)
                && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN
            -> drawerLayout.closeDrawer(Gravity.START)
            // Opens unless locked closed; a drawer locked open falls through here too and simply
            // stays open.
            lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            -> drawerLayout.openDrawer(Gravity.START)
        }
    }

    fun toggleSearchViewExpand(doExpand: Boolean) {
        // While expansion is forced, expand and collapse requests are ignored.
        if (isForceSearchViewExpand) {
            return
        }

        if (doExpand) {
            searchItem?.expandActionView()
        } else {
            searchItem?.collapseActionView()
        }
    }

    fun toggleTabBar(isShowTabBar: Boolean, isAnimation: Boolean) {
        // reset isTabBarShown to isShowTabBar
        isTabBarShown = isShowTabBar

        // translationY 0 means fully shown; translationY equal to tabBarHeight pushes the bar down
        // by its own height, out of view.
        val startValue = if (isShowTabBar) tabBarHeight else 0f
        val endValue = if (isShowTabBar) 0f else tabBarHeight

        if (!isAnimation) {
            // No animation
            bottomNavView.translationY = endValue
            extraNavItemPlaceholder.content?.translationY = endValue
            // Content bottom margin follows the visible bar height: with height 150, shown gives
            // margin 150 and hidden gives 0.
            updateTabContentBottomMargin((tabBarHeight - endValue).toInt())
            return
        }

        // Tab bar animation
        val valueAnimator = ValueAnimator.ofFloat(startValue, endValue)

        valueAnimator.addUpdateListener {
            val reference = it.animatedValue as Float

            bottomNavView.translationY = reference
            extraNavItemPlaceholder.content?.translationY = reference

            // Recomputed every frame so the content edge tracks the bar while it slides.
            updateTabContentBottomMargin((tabBarHeight - reference).toInt())
        }

        // Uses the platform's medium animation time.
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
    fun bringToTab(tag: String?) {
        // A null tag throws here because of the !!.
        bringToTab(convertTabStringToMenuId(tag!!))
    }

    @Deprecated(
        "use getTabView(@IdRes tabMenuId: Int)",
        ReplaceWith(
            "getTabView(convertTabStringToMenuId(tag!!))",
            "com.yahoo.mobile.client.android.ecshopping.ui.FragmentBottomNavigationMediator.Companion.convertTabStringToMenuId"
        )
    )
    fun getTabView(tag: String?): View? {
        return getTabView(convertTabStringToMenuId(tag!!))
    }

    fun pushChildFragment(
        childFragment: ECFragment?,
        popBackTag: String?,
        enterAnimId: Int,
        exitAnimId: Int) {
        // Captured before launching, so the push goes to the fragment that was current at call
        // time.
        val currentFragment = getCurrentFragment()

        lifecycleScope.launch(Dispatchers.Main) {
            currentFragment?.pushChildFragment(childFragment, popBackTag, enterAnimId, exitAnimId)
        }
    }

    fun popFragment(popBackTag: String?) {
        val currentFragment = getCurrentFragment() ?: return

        // Skipped when the fragment is detached or has no child back stack entry to pop.
        if (currentFragment.activity == null ||
            currentFragment.childFragmentManager.backStackEntryCount == 0
        ) {
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            currentFragment.popFragment(popBackTag)
        }
    }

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
