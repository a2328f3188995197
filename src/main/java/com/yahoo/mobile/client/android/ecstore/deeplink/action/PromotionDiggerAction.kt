/*
 * Opens the promotion listing from a deep link, filtered by the link's filter value.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.openDelayInMillis
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoPromotionDiggerFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils

internal class PromotionDiggerAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // The push is scheduled through UriUtils with the link's open delay rather than pushed
        // directly. The first two factory arguments are null, and the filter from the arguments
        // may itself be absent. Nothing is logged.
        UriUtils.postDelayedPushChildFragment(
            activity,
            StoPromotionDiggerFragment.newInstance(null, null, args.getFilter(), false),
            args.openDelayInMillis
        )
    }
}
