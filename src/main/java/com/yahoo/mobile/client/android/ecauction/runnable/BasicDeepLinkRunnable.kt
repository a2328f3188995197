package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode
import kotlin.jvm.JvmOverloads

/**
 * Basic runnable for push fragment before animation
 */
open class BasicDeepLinkRunnable @JvmOverloads constructor(activity: FragmentActivity, private var targetFragment: Fragment?, isSplashEnd:Boolean, isRedirectFromApp: Boolean = false) : AbsDeepLinkRunnable(activity, isSplashEnd, isRedirectFromApp = isRedirectFromApp) {

    /**
     * Nothing here, but the base still clears this runnable once the splash ends.
     */
    override fun pushFragmentAfterAnimation() {
        // Do nothing
    }

    override val isRequiredLogin: Boolean
        get() = false
    override val isRequired2LC: Boolean
        get() = false

    override fun cleanVariable() {
        targetFragment = null
    }

    override fun getPreRequiredDataInBackground(resultListener: FetchDataResultListener?) {
        // No data need to fetch
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // A null target, including after cleanVariable, pushes nothing.
        targetFragment?.let {
            val topFragment = findNavigationController(activity)?.getTopFragment()

            // do not push duplicate custom fragment
            if (it is ECSuperFragment && topFragment is ECSuperFragment
                    && it.isSameContentFragment(topFragment)) {
                // do not push duplicate custom fragment, return directly
                return@pushFragmentsBeforeAnimation
            }

            // Apply the specified push mode to the target fragment
            it.applyPushMode(pushMode)
            executeDeepLinkChildFragment(it)
        }
    }
}
