/*
 * Deep link that needs login and 2LC and opens a rating detail dialog for one order and view type
 * in the target tab. Unlike the sibling runnables, it pushes only after the transition animation
 * and fetches no data beforehand.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.fragments.ECRatingDetailDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

class RatingDetailDeepLinkRunnable(activity: FragmentActivity,
                                   targetTab: String,
                                   orderId : String,
                                   viewType : ECConstants.OrderViewType,
                                   isSplashEnd: Boolean,
                                   isRedirectFromApp : Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, targetTab, isRedirectFromApp) {
    /**
     * Built at construction from orderId and viewType. Once cleanVariable nulls it,
     * pushFragmentAfterAnimation pushes nothing.
     */
    private var ratingDetailFragment : ECRatingDetailDialogFragment? = ECRatingDetailDialogFragment.newInstance(orderId, viewType)

    override fun cleanVariable() {
        ratingDetailFragment = null
    }

    /**
     * Left empty because the dialog is pushed only after the animation.
     */
    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {

    }

    override fun pushFragmentAfterAnimation() {
        // No applyPushMode here, since this method receives no push mode.
        ratingDetailFragment?.let { executeDeepLinkChildFragment(it) }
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
