/*
 * Groups separate back-press listeners for the auction screens, each implementing
 * OnBackPressedListener, where returning true claims the press and false leaves it unclaimed. Each
 * interceptor tests one condition: an open search view, the checkout page on the cart tab, a tab
 * other than feeds, an activity that is not resumed, a tab controller that handles back while the
 * second-login title is shown, a child back stack or a double-press exit, or a 3in1 parent
 * activity. The interceptors share no state with one another, and only TabFragmentInterceptor
 * keeps any: a flag that its own timer thread resets.
 */
package com.yahoo.mobile.client.android.ecauction.navigation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.controller.find2lcController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ECCheckOutFragment
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.OnBackPressedListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.Timer
import java.util.TimerTask

class AucBackHandlers {

    class SearchViewInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {

        override fun onBackPressed(): Boolean {
            val searchViewController = activity.findSearchViewController()
            // Short-circuits on null, so a missing search view controller yields false and the
            // press is not claimed.
            return searchViewController != null && searchViewController.handleBackPressed()
        }
    }

    /**
     * Customize back behavior on checkout page
     */
    class CheckoutInterceptor(
        private val activity: FragmentActivity,
        private val tabBarController: TabBarController
    ) : OnBackPressedListener {

        override fun onBackPressed(): Boolean {
            // Only the cart tab is checked; on any other tab, or when the top fragment is not an
            // ECCheckOutFragment, the press is left unclaimed.
            return if (tabBarController.currentTab == "tab_cart") {
                val navigationController = activity.findNavigationController()
                val topFragment = navigationController?.getTopFragment()
                if (topFragment is ECCheckOutFragment) {
                    // The checkout fragment's own back handling runs and its result is ignored, so
                    // the press counts as claimed either way.
                    topFragment.onBackPressed()
                    return true
                }
                false
            } else {
                false
            }
        }
    }

    /**
     * Back key pressed on home tab, we need to navigate to top if user is not on home tab
     */
    class HomeTabInterceptor(
        private val tabBarController: TabBarController,
        private val bottomNavigation: BottomNavigationView
    ) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            // Any tab other than tab_feeds is answered by selecting the feeds item, which claims
            // the press; on feeds itself, false leaves the press unclaimed.
            if (tabBarController.currentTab != "tab_feeds") {
                bottomNavigation.selectedItemId = R.id.tab_feeds
                return true
            }
            return false
        }
    }

    /**
     * Prevent back key pressed if current activity is not resumed.
     */
    class LifecycleInterceptor(
        private val lifecycleOwner: LifecycleOwner
    ) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            // Claims the press whenever the lifecycle is below RESUMED, for example STARTED or
            // CREATED, so no back navigation runs in those states.
            return !lifecycleOwner.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
        }
    }

    /**
     * Let the current tab fragment controller handle back; if it did and the
     * second login page is shown, track the cancellation and re-check 2LC
     */
    class Verify2lcInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            val navigationController = activity.findNavigationController()
            // Comparing with true treats a missing navigation controller or a missing tab fragment
            // controller as not handled.
            if (navigationController?.getCurrentTabFragmentController()?.onBackPressed() == true) {
                // The second-login page is recognized only by the activity title matching the
                // localized string; with any other title the tracking and re-check are skipped,
                // but the press is still claimed.
                if (activity.getTitle()?.toString() == string(R.string.auc_second_login_title)) {
                    activity.find2lcController()?.apply {
                        send2ndLoginChallengeStatusTrack("cancel 2LC")
                        check2LCHelper()
                    }
                }
                return true
            }
            return false
        }
    }

    /**
     * Back key pressed on super tab fragment, we should
     * 1. pop child fragment if we are on a child
     * 2. finish activity
     */
    class TabFragmentInterceptor(
        private val activity: FragmentActivity,
        private val doubleBackPressedGapInMillis: Long = 3000
    ) : OnBackPressedListener {

        @Volatile
        private var doubleBackToExitPressedOnce = false

        override fun onBackPressed(): Boolean {
            val navigationController = activity.findNavigationController()
            if (navigationController != null) {
                val tabFragment = navigationController.getCurrentTabFragment()
                val currentFragment = navigationController.getTopFragment()
                // Both fragments must still be attached; otherwise nothing is claimed.
                if (tabFragment?.isAdded == true && currentFragment?.isAdded == true) {
                    // Popping after state is saved would throw in the fragment manager, so in that
                    // state the press goes unclaimed; when a child is popped successfully, the
                    // condition also fails and the method returns false.
                    if (!currentFragment.childFragmentManager.isStateSaved &&
                        !currentFragment.childFragmentManager.popBackStackImmediate()) {
                        // Example with the default of 3000 ms: a press at 0 ms shows the toast and
                        // arms the flag, a press at 2000 ms finishes the activity, and a press at
                        // 3500 ms finds the flag cleared and shows the toast again. With monkey
                        // mode on, the activity is never finished here.
                        if (doubleBackToExitPressedOnce && !PreferenceUtils.isEnableMonkey) {
                            activity.finish()
                        } else {
                            this.doubleBackToExitPressedOnce = true
                            ToastUtils.showToast(R.string.auc_press_again_to_exit)
                            // A new Timer is created each time the flag is armed; its task clears
                            // the flag once and then cancels its own timer thread.
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    doubleBackToExitPressedOnce = false
                                    timer.cancel()
                                }
                            }, doubleBackPressedGapInMillis)
                        }
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Back key pressed in main activity, if is running 3in1, we should navigate up to the parent activity
     */
    class MixedAppInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            // Runs only when a member property exists and 3in1 is enabled; without a parent
            // intent, the press is left unclaimed.
            if (ECSuperEnvironment.hasMemberProperty() && FeatureControlUtils.isEnable3in1()) {
                val parentActivityIntent = activity.parentActivityIntent
                if (parentActivityIntent != null) {
                    // navigateUpTo returns false when it cannot go up to the parent, so the task's
                    // activities are finished and the parent is started anew.
                    if (!activity.navigateUpTo(parentActivityIntent)) {
                        activity.finishAffinity()
                        activity.startActivity(parentActivityIntent)
                    }
                    return true
                }
            }
            return false
        }
    }
}
