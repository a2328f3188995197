/*
 * Pushes the target fragment like BasicDeepLinkRunnable, including the duplicate-top check and
 * push mode, but reports both login and 2.0 login as required.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class BasicLoginDeepLinkRunnable(activity: FragmentActivity, targetFragment: Fragment?, isSplashEnd: Boolean, isRedirectFromApp:Boolean): BasicDeepLinkRunnable(activity, targetFragment, isSplashEnd, isRedirectFromApp) {
    override val isRequiredLogin: Boolean
        get() = true
    override val isRequired2LC: Boolean
        get() = true
}
