/*
 * Shows store search results for the condition carried in a deep link, then logs the store results
 * screen.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

internal class SearchBoothAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // The search condition comes from requireSearchCondition and is pushed immediately with
        // the shared enter and exit animations. A missing navigation controller skips the push.
        activity.findNavigationController()?.pushChildFragment(
            SearchResultFragment.newInstance(args.requireSearchCondition()),
            R.anim.sto_enter,
            R.anim.sto_exit
        )
        // The tracking call is made whether or not a navigation controller was found.
        tracker.log(args, YI13NTracker.SCREENNAME_SEARCH_STORE_RESULTS, "linkStoreSRPPage")
    }
}
