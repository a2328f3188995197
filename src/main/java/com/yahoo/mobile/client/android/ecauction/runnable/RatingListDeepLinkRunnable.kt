/*
 * Deep link that needs login and 2LC and, before the transition animation, pushes the rating list
 * for targetEcid into the target tab. It fetches no data and does nothing after the animation.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.RatingMainFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

class RatingListDeepLinkRunnable(activity: FragmentActivity,
                                 targetTab: String,
                                 targetEcid: String,
                                 isSplashEnd: Boolean,
                                 isRedirectFromApp : Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, targetTab, isRedirectFromApp) {
    /**
     * Created at construction from targetEcid. Once cleanVariable nulls it, a later push call does
     * nothing.
     */
    private var ratingMainFragment: RatingMainFragment? = RatingMainFragment.newInstance(targetEcid)

    override fun cleanVariable() {
        ratingMainFragment = null
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        ratingMainFragment?.let {
            // The caller's push mode is applied before handing the fragment to the base push.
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
