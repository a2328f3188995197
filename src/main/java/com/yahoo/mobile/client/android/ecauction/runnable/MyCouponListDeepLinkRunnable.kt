/*
 * Brings the user to the coupon list through the account tab. Before the animation, an account
 * page already on top is switched to its seller page. After the animation an event is posted for a
 * subscriber to open the coupon list. Nothing is fetched and no fragment is pushed here.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.MyAccountFragment
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

import org.greenrobot.eventbus.EventBus

class MyCouponListDeepLinkRunnable(activity: FragmentActivity,
                                   isSplashEnd: Boolean,
                                   isRedirectFromApp: Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_myaccount", isRedirectFromApp) {

    override fun cleanVariable() {

    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {

    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {

        val navigationController = activity.findNavigationController()
        // Only acts when the top fragment is a MyAccountFragment, and otherwise does nothing.
        if (navigationController?.getTopFragment() is MyAccountFragment) {
            (navigationController.getTopFragment() as MyAccountFragment).bringSellerPageToFront()
        }

    }

    override fun pushFragmentAfterAnimation() {

        // Posted on the default EventBus, so it reaches only subscribers registered for
        // ECEventObject at this moment.
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.MY_COUPON_LIST))

    }

    override val isRequiredLogin: Boolean = true

    override val isRequired2LC: Boolean = true
}
