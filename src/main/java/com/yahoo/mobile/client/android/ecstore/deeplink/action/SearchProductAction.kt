/*
 * Pushes a search results fragment for the link's search condition and logs the visit as a search
 * result page.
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

internal class SearchProductAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // If no navigation controller is found, nothing is pushed, but the tracking call below
        // still runs.
        findNavigationController(activity)
            ?.pushChildFragment(SearchResultFragment.newInstance(args.requireSearchCondition()), R.anim.sto_enter, R.anim.sto_exit)

        // Logged after the push attempt, whatever its outcome.
        tracker.log(args, YI13NTracker.SCREENNAME_SEARCH_RESULTS, "linkSearchResultPage")
    }
}
