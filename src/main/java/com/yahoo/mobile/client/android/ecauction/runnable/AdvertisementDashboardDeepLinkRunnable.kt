/*
 * Deep link to the advertisement dashboard. Because targetTab is "tab_myaccount", the base class
 * first switches to that tab if needed. Before the splash ends, it brings the seller page forward.
 * After the splash ends, it posts an ADVERTISEMENT_DASHBOARD event on the default EventBus.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.fragments.MyAccountFragment
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import org.greenrobot.eventbus.EventBus

class AdvertisementDashboardDeepLinkRunnable(context: FragmentActivity, isSplashEnd: Boolean, isRedirectFromApp:Boolean): AbsDeepLinkRunnable(context, isSplashEnd, "tab_myaccount", isRedirectFromApp) {

    override val isRequired2LC: Boolean = false

    override val isRequiredLogin: Boolean = true

    override fun cleanVariable() {
        // No variable
    }

    override fun getPreRequiredDataInBackground(resultListener: FetchDataResultListener?) {
        // No data need to fetch
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        val topFragment = findNavigationController(activity)?.getTopFragment()

        // Only a MyAccountFragment on top is changed; any other top fragment is left alone and
        // nothing is pushed.
        if (topFragment is MyAccountFragment) {
            // if the top fragment is my account, bring the seller page to front
            topFragment.bringSellerPageToFront()
        }
    }

    override fun pushFragmentAfterAnimation() {
        // Runs once both the delayed pre-animation step and the splash end have happened, in
        // either order; the base class then calls clear().
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.ADVERTISEMENT_DASHBOARD))
    }
}
