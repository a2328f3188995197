/*
 * Deep link that needs login and 2LC and pushes a freshly created ECMainPostFragment into the
 * target tab before the transition animation. It fetches no data and does nothing after the
 * animation.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.ECMainPostFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

class PostDeepLinkRunnable(activity: FragmentActivity,
                           targetTab: String,
                           isSplashEnd: Boolean,
                           isRedirectFromApp: Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, targetTab, isRedirectFromApp) {
    /**
     * Created at construction. Once cleanVariable nulls it, a later pushFragmentsBeforeAnimation
     * pushes nothing.
     */
    private var mainPostFragment: ECMainPostFragment? = ECMainPostFragment.newInstance()

    override fun cleanVariable() {
        mainPostFragment = null
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        mainPostFragment?.let {
            it.applyPushMode(pushMode)
            executeDeepLinkChildFragment(it)
        }
    }

    override fun pushFragmentAfterAnimation() {
    }

    override val isRequiredLogin: Boolean get() {
        return true
    }

    override val isRequired2LC: Boolean get() {
        return true
    }

    /**
     * Empty, so no listener callback is ever made from here.
     */
    override fun getPreRequiredDataInBackground(listener: AbsDeepLinkRunnable.FetchDataResultListener?) {
    }
}
