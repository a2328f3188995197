/*
 * Opens the full review list for a product from a deep link, then logs the review-list screen.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewListingActivity

internal class ItemAllReviewsAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // Unlike the item page link, this one reads the product id through requireProductId and
        // opens the screen at once, with no delay or lifecycle wait.
        ECReviewListingActivity.open(activity, args.requireProductId(), true)
        tracker.log(args, YI13NTracker.SCREENNAME_ITEM_REVIEW_LIST, "linkItemReviewListPage")
    }
}
