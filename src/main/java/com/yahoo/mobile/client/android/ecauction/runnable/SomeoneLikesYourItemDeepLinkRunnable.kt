/*
 * Handles a deep link that opens the product container for one listingId, and it requires login
 * but not 2LC. Nothing is fetched first, so the data is marked ready at construction. No tab is
 * requested, because null is passed as the target.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

class SomeoneLikesYourItemDeepLinkRunnable(
    activity: FragmentActivity,
    isSplashAnimationEnded: Boolean,
    isRedirectFromApp: Boolean,
    private val listingId: String
) : AbsDeepLinkRunnable(
    activity,
    isSplashAnimationEnded,
    null,
    isRedirectFromApp
) {
    init {
        // Ready at once, since getPreRequiredDataInBackground does nothing here.
        isDeepLinkDataReady = true
    }

    override val isRequiredLogin = true
    override var isRequired2LC = false

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        val productItemContainerFragment =
            ProductItemContainerFragment.newInstance(listingId).apply {
                applyPushMode(pushMode)
            }
        // listingId is passed through unchecked, so an empty id still produces a pushed fragment.
        executeDeepLinkChildFragment(productItemContainerFragment)
    }

    override fun pushFragmentAfterAnimation() {
    }

    override fun cleanVariable() {
    }
}
