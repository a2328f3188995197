/*
 * Five back-press handlers, each wrapping a FragmentActivity and returning true only when it
 * consumed the press, or false to let it pass on. They read state from the activity, such as its
 * intent, finishing flag, navigation controller or lifecycle detector. Depending on that state, a
 * handler navigates up, switches the bottom tab, delegates to the current tab, pops a child back
 * stack or finishes the activity. The handlers share no state with each other apart from the
 * activity each one holds.
 */
package com.yahoo.mobile.client.android.ecstore.navigation

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.OnBackPressedListener
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.findLifecycleDetector
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isDeepLink
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isFromExternalLink

class StoBackHandlers {
    class MixedAppInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            val intent = activity.intent

            //In 3-in-1 mode with member property, an activity opened from an external link
            //goes up to its parent activity instead of leaving the app.
            if (ECSuperEnvironment.hasMemberProperty() && BucketUtils.isEnable3in1()) {
                // Only intents marked as coming from an external link are handled, and only when
                // both the member property and the 3-in-1 bucket are on.
                if (intent.isFromExternalLink()) {
                    val upIntent = activity.parentActivityIntent
                    if (upIntent != null) {
                        // If navigateUpTo returns false, the task is cleared and the parent is
                        // started fresh. If navigateUpTo succeeds, the method falls through and
                        // returns false.
                        if (!activity.navigateUpTo(upIntent)) {
                            activity.finishAffinity()
                            activity.startActivity(upIntent)
                            return true
                        }
                    }
                }
            }

            return false
        }
    }

    class TopFragmentInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        /**
         * A null navigation controller or tab controller makes the comparison with true fail, so
         * the press is not consumed.
         */
        override fun onBackPressed(): Boolean =
                !activity.isFinishing
                        && findNavigationController(activity)?.getCurrentTabFragmentController()?.onBackPressed() == true
    }

    class HomeTabInterceptor(private val activity: FragmentActivity,
                             private val tabController: TabBarController,
                             private val bottomNavigation: BottomNavigationView) : OnBackPressedListener {

        override fun onBackPressed(): Boolean {
            val currentTab = tabController.currentTab
            // For example, back from "tab_cart" without a deep link selects the discovery item,
            // which TabConfig maps to "tab_streamline".
            if ("tab_streamline" != currentTab) {
                val intent = activity.intent
                //Back to home tab when currently tab is not home, and no deep link.
                if (!intent.isDeepLink()) {
                    bottomNavigation.selectedItemId = R.id.tab_discovery_stream
                    return true
                }
            }

            return false
        }
    }

    class LifecycleInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            val lifecycleDetector = activity.findLifecycleDetector()
            // Once instance state is saved, fragment back-stack operations would throw, so the
            // activity is finished directly.
            if (lifecycleDetector != null && lifecycleDetector.isSavedInstanceState) {
                activity.finish()
                return true
            }
            return false
        }
    }

    class TabFragmentInterceptor(private val activity: FragmentActivity) : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            val controller = findNavigationController(activity)
            val fragment = controller?.getCurrentTabFragment()
            // Popping is skipped once the child manager has saved state. If popBackStackImmediate
            // returns false because the child stack is empty, the activity finishes.
            if (!activity.isFinishing && fragment != null
                    && !fragment.childFragmentManager.isStateSaved
                    && !fragment.childFragmentManager.popBackStackImmediate()) {
                activity.finish()
                return true
            }

            return false
        }
    }
}
