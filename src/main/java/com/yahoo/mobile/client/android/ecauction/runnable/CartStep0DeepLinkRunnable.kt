/*
 * Deep link to the cart tab. The base class switches to "tab_cart" if needed, and nothing is
 * pushed before the animation. After the splash ends, it empties the cart tab's back stack and
 * refreshes the cart page if that page is then on top.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.fragments.ECCartListFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

class CartStep0DeepLinkRunnable(activity: FragmentActivity, isSplashEnd: Boolean, isRedirectFromApp:Boolean):AbsDeepLinkRunnable(activity, isSplashEnd, "tab_cart", isRedirectFromApp) {

    override fun cleanVariable() {
        // No variable
    }

    override val isRequired2LC: Boolean
        get() = false
    override val isRequiredLogin: Boolean
        get() = false

    override fun getPreRequiredDataInBackground(resultListener: FetchDataResultListener?) {
        // No data need to fetch
    }

    /**
     * Left empty so the back stack is cleared only after the splash is over.
     */
    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // all sub fragment should be pushed after animation
    }

    override fun pushFragmentAfterAnimation() {
        val controller = findNavigationController(activity)
        val currentFragment = controller?.getCurrentTabFragment()

        // If the controller or current tab fragment is missing, nothing happens, but the base
        // class still calls clear().
        if(controller != null && currentFragment != null) {
            val tabController = controller.getCurrentTabFragmentController()
            if (tabController != null && currentFragment.isValid) {
                // Cleared immediately so that the getTopFragment call below sees the stack after
                // the pops.
                tabController.clearBackStackImmediate()
                val topFragment = controller.getTopFragment()
                // The page is refreshed only when the cart list is on top after clearing.
                if (topFragment is ECCartListFragment) {
                    topFragment.refreshWebPage()
                }
            }
        }
    }
}
