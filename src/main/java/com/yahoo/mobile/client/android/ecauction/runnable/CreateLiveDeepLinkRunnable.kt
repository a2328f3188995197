package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.MyAccountFragment
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

import org.greenrobot.eventbus.EventBus

/**
 * This runnable deep links to My account page, moves it to seller page, and posts an event
 * with CREATE_LIVE type.
 */
class CreateLiveDeepLinkRunnable(
        activity: FragmentActivity,
        isSplashEnd: Boolean,
        isRedirectFromApp: Boolean
) : AbsDeepLinkRunnable(
        activity,
        isSplashEnd,
        "tab_myaccount",
        isRedirectFromApp
) {

    /**
     * Both login and 2LC are needed before this deep link runs.
     */
    private val requiredLogin = true
    private val required2LC = true

    override val isRequiredLogin: Boolean
        get() = requiredLogin

    override val isRequired2LC: Boolean
        get() = required2LC

    override fun cleanVariable() {
        // nothing to do in here.
    }

    /**
     * No data is fetched, so the deep link can proceed at once.
     */
    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // nothing to do in here.
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Only a MyAccountFragment on top is switched. Otherwise nothing moves here.
        val current = activity.findNavigationController()?.getTopFragment()
        (current as? MyAccountFragment)?.run {
            // move to seller page first.
            bringSellerPageToFront()
        }
    }

    /**
     * Posted every time, even if the top fragment was not MyAccountFragment and the seller page
     * was not brought forward.
     */
    override fun pushFragmentAfterAnimation() {
        // post notification once navigation is finished.
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.CREATE_LIVE))
    }
}
