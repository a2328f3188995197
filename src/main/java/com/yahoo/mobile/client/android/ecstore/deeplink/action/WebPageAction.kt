/*
 * Opens a deep-linked web page. A web page fragment is built from the open URL that the args must
 * carry, and it is pushed as a child fragment after the args' open delay. The visit is then logged
 * through the tracker.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.openDelayInMillis
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECCommonWebPageFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils

/**
 * Perform web page action
 */
internal class WebPageAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        UriUtils.postDelayedPushChildFragment(
            activity,
            ECCommonWebPageFragment.newInstance(args.requireOpenUrl()),
            args.openDelayInMillis
        )
        // The log call does not wait for the delayed push, so it records the link as soon as
        // execute runs.
        tracker.log(args, YI13NTracker.SCREENNAME_COMMON_WEB, "linkWebPage")
    }
}
