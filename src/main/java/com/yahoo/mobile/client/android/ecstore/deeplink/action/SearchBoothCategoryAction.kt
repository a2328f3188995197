/*
 * Completes a deep link's search condition with a seller and category when they are missing, logs
 * which store page the link targets, and pushes a store sub-category search fragment built from
 * the mutated condition.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECSearchSdkStoreSubCategoryFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

internal class SearchBoothCategoryAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        val searchCondition = args.requireSearchCondition()
        if (!searchCondition.hasSeller) {
            // With no seller already set and no store id in the link, execute returns here, so
            // nothing is logged or shown.
            val sellerId = args.getStoreId() ?: return
            searchCondition.seller = MNCSeller.buildSeller {
                // An all-digit value such as "12345" becomes the seller id, while "abc12" becomes
                // the seller name; an empty string also passes the all-digits test.
                if (sellerId.all { it in '0'..'9' }) setId(sellerId)
                else setName(sellerId)
            }
        }

        val categoryId: String? = searchCondition.category?.id
        // A missing or empty category is logged as a store result page and may be filled from the
        // link's category id, using the same digit rule to choose id or title.
        if (categoryId.isNullOrEmpty()) {
            tracker.log(args, YI13NTracker.SCREENNAME_STORE_CATEGORIES, "linkStoreSRPPage")
            val linkCategoryId = args.getCategoryId()
            if (linkCategoryId != null) {
                searchCondition.category = MNCCategory.buildCategory {
                    if (linkCategoryId.all { it in '0'..'9' }) setId(linkCategoryId)
                    else setTitle(linkCategoryId)
                }
            }
        } else {
            tracker.log(args, YI13NTracker.SCREENNAME_STORE_CATEGORIES, "linkStoreCategoryPage")
        }

        val fragment = ECSearchSdkStoreSubCategoryFragment.newInstance(searchCondition)
        findNavigationController(activity)?.pushChildFragment(fragment, R.anim.sto_enter, R.anim.sto_exit)
    }
}
