/*
 * Opens a single review of a product from a deep link, then logs the review-detail screen.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewDetailActivity

internal class ItemReviewDetailAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // Both the product id and the review id come from the require accessors, and the screen
        // opens at once with no delay or lifecycle check.
        ECReviewDetailActivity.open(activity, args.requireProductId(), args.requireReviewId(), true)
        tracker.log(args, YI13NTracker.SCREENNAME_ITEM_REVIEW_DETAIL, "linkItemReviewDetailPage")
    }
}
