/*
 * Handles a deep link that opens the booth page for one ecid, and it needs both login and 2LC. It
 * fetches nothing, pushes nothing after the animation and holds no state to clear.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

class SocialPackageActiveDeepLinkRunnable(
    activity: FragmentActivity,
    private val ecid: String?,
    isSplashEnd: Boolean,
    isRedirectFromApp: Boolean = false
) : AbsDeepLinkRunnable(
    activity,
    isSplashEnd,
    isRedirectFromApp = isRedirectFromApp
) {
    override val isRequiredLogin = true
    override val isRequired2LC = true

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // A null or empty ecid ends the link with nothing pushed. The smart cast after this check
        // lets ecid reach the factory as non-null.
        if (ecid.isNullOrEmpty()) return

        // The push mode is applied before the page is handed to the base class for pushing.
        AucBoothPageFactory.newInstance(ecid).apply { applyPushMode(pushMode) }.also {
            executeDeepLinkChildFragment(it)
        }
    }

    override fun pushFragmentAfterAnimation() {
    }

    override fun cleanVariable() {
    }
}
