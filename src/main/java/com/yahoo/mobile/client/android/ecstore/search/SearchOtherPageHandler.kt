/*
 * Turns a search SDK "other page" request into app navigation. The bundle is wrapped in a helper
 * that exposes the page type and the payload for that type. A when over the type then either
 * pushes a child fragment onto the given navigation controller or hands a URL to UriUtils, which
 * is the only place the activity is used.
 */
package com.yahoo.mobile.client.android.ecstore.search

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECSearchSdkFindStoreResultFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.view.utils.MNCOtherPageBundleHelper

/**
 * Handles other page interactions, navigating into different pages.
 */
internal class SearchOtherPageHandler {
    /**
     * @return a Map when you handled it but want to fallback
     * @return null as handled completely, won't fallback
     */
    fun showOtherPage(args: Bundle, activity: FragmentActivity, navigationController: NavigationController): HashMap<String, Any>? {
        // Wrapping args gives typed access to the request, and each branch reads only the payload
        // that matches its page type; for example, merchantDd is read only when the type is
        // MerchantDd.
        val otherPageHelper = MNCOtherPageBundleHelper(args)

        val type = otherPageHelper.pageType

        when (type) {
            MNCOtherPageType.MerchantDd -> {
                // merchant Dd
                val sellerId = otherPageHelper.merchantDd.seller.id
                navigationController.pushChildFragment(StoBoothFragment.newInstance(sellerId, false))
            }

            MNCOtherPageType.MerchantDdSeeMore -> {
                // merchantDd's see more page
                val conditionData = otherPageHelper.merchantDdSeeMore.conditionData
                // Unlike the two booth branches, this push supplies explicit enter and exit
                // animations.
                navigationController.pushChildFragment(
                        ECSearchSdkFindStoreResultFragment.newInstance(conditionData),
                        R.anim.sto_enter,
                        R.anim.sto_exit,
                )
            }

            MNCOtherPageType.RelatedStoreDd -> {
                // related store Dd
                val sellerId = otherPageHelper.relatedStoreDd.seller.id
                navigationController.pushChildFragment(StoBoothFragment.newInstance(sellerId, false))
            }

            // When the promotion url is null the let block is skipped, so nothing is opened and
            // the elvis returns null at once.
            MNCOtherPageType.PromotionDd -> {
                // promotion
                otherPageHelper.promotionDd.promotion.url?.let { url ->
                    UriUtils.pushFragmentByUri(
                            url = url,
                            activity = activity,
                            isFromInternalLink = false,
                            null,
                    )
                } ?: return null
            }

            MNCOtherPageType.EventDd -> {
                UriUtils.pushFragmentByUri(
                        url = otherPageHelper.eventDd.event.url,
                        activity = activity,
                        isFromInternalLink = false,
                        null,
                )
            }

            else -> {}
        }

        // Every path ends with null, including unmatched types that fall into the empty else
        // branch, so callers never receive a fallback map from this method.
        return null
    }
}
