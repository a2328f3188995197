/*
 * Deep link that needs login and 2LC and passes "tab_myaccount" to the base class. It fetches
 * nothing and pushes no fragment of its own.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

class MyAccountDeepLinkRunnable (activity: FragmentActivity, isSplashEnd: Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_myaccount", false) {

    override val isRequiredLogin: Boolean = true

    override val isRequired2LC: Boolean = true

    /**
     * Holds no state, so there is nothing to clear.
     */
    override fun cleanVariable() {

    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {

    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {

    }

    override fun pushFragmentAfterAnimation() {

    }
}
