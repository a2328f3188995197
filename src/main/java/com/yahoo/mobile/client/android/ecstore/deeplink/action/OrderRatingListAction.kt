/*
 * Pushes the rating list for one order transaction onto the navigation stack from a deep link.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECOrderRatingListFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

internal class OrderRatingListAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // The transaction id comes from requireTransactionId. If the activity has no navigation
        // controller, nothing is pushed, and no tracking call is made here.
        activity.findNavigationController()?.pushChildFragment(
            ECOrderRatingListFragment.newInstanceWithTransactionId(args.requireTransactionId()),
            R.anim.sto_enter,
            R.anim.sto_exit
        )
    }
}
