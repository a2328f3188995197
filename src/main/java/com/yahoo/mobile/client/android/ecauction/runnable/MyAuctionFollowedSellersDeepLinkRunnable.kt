/*
 * Opens the followed sellers page from a deep link for a logged-in user who does not need 2LC. The
 * fragment is created at construction, and the push mode is applied before the animation. It is
 * launched as a child fragment after the animation. No data is fetched first.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.MyAuctionFollowedSellersFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

class MyAuctionFollowedSellersDeepLinkRunnable(activity: FragmentActivity, isSplashEnd: Boolean) :
    AbsDeepLinkRunnable(activity, isSplashEnd, isRedirectFromApp = false) {

    private var targetFragment: MyAuctionFollowedSellersFragment? = null

    override val isRequiredLogin: Boolean = true

    override val isRequired2LC: Boolean = false

    override fun getPreRequiredDataInBackground(resultListener: FetchDataResultListener?) {}

    override fun cleanVariable() {
        // After cleanup pushFragmentAfterAnimation finds no fragment and launches nothing.
        targetFragment = null
    }

    override fun pushFragmentAfterAnimation() {
        targetFragment?.run { executeDeepLinkChildFragment(this) }
    }

    init {
        // Created here so the fragment exists before either push step reads it.
        targetFragment = MyAuctionFollowedSellersFragment.newInstance()
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        targetFragment.applyPushMode(pushMode)
    }
}
