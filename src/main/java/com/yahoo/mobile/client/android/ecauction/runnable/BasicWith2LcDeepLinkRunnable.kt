/*
 * Like BasicDeepLinkRunnable, but reports both login and 2.0 login as required; it passes no
 * redirect flag, so isRedirectFromApp stays false.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// For making sure user can login with 2.0 flow
class BasicWith2LcDeepLinkRunnable(activity: FragmentActivity, targetFragment: Fragment?, isSplashEnd: Boolean): BasicDeepLinkRunnable(activity, targetFragment, isSplashEnd) {
    override val isRequiredLogin: Boolean
        get() = true
    override val isRequired2LC: Boolean
        get() = true
}
