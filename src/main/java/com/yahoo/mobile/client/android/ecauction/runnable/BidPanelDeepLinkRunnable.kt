/*
 * Deep link that opens a listing with its bidding panel. The item page is pushed onto the current
 * tab before the splash animation ends, and the bidding dialog is pushed over it afterward. Both
 * fragments are built once from the listing id; a null id leaves both null, so nothing is pushed.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.fragments.ECBiddingPanelDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

/**
 * With targetTab null, startDeepLink never switches tabs, so both fragments land on whichever tab
 * is current.
 */
class BidPanelDeepLinkRunnable(activity: FragmentActivity, listingId: String?, isSplashEnd: Boolean) : AbsDeepLinkRunnable(activity, isSplashEnd, targetTab = null) {
    private var productItemFragment: ProductItemContainerFragment? = listingId?.let { ProductItemContainerFragment.newInstance(it) }
    private var biddingPanelDialogFragment: ECBiddingPanelDialogFragment? = listingId?.let { ECBiddingPanelDialogFragment.newInstance(it) }

    /**
     * Runs from clear() after the bidding dialog is pushed, so the runnable no longer holds either
     * fragment.
     */
    override fun cleanVariable() {
        productItemFragment = null
        biddingPanelDialogFragment = null
    }

    override val isRequiredLogin: Boolean
        get() = true
    override val isRequired2LC: Boolean
        get() = true

    override fun pushFragmentAfterAnimation() {
        biddingPanelDialogFragment?.let {
            executeDeepLinkChildFragment(it)
        }
    }

    override fun getPreRequiredDataInBackground(resultListener: FetchDataResultListener?) {
        // No data need to fetch
    }

    /**
     * Only the item page takes the specified push mode; the bidding dialog is pushed without it.
     */
    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        productItemFragment?.let {
            it.applyPushMode(pushMode)
            executeDeepLinkChildFragment(it)
        }
    }
}
