/*
 * Carries only the fixed "tab_myaccount" target tab into the base class, with login and 2LC both
 * off. Every hook is empty, so it fetches and pushes nothing itself.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

class UnLoginDeepLinkRunnable @JvmOverloads constructor(
    activity: FragmentActivity,
    isSplashEnd: Boolean = true,
    isRedirectFromApp: Boolean = false
) : AbsDeepLinkRunnable(
    activity,
    isSplashEnd,
    "tab_myaccount",
    isRedirectFromApp
) {

    override var isRequiredLogin = false
    override var isRequired2LC = false

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
    }

    override fun pushFragmentAfterAnimation() {
    }

    override fun cleanVariable() {
    }
}
