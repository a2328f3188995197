/*
 * Opens the user's rating profile on the tab named in the link, but only when a user is logged in.
 * Otherwise the link URL is handed to the log-in prompt.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.util.UriUtils

internal class MyRatingProfileAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // Logged-out users get the log-in prompt with the original link URL and its internal-link
        // flag. No screen opens and nothing is logged in this branch.
        if (ECAccountUtils.isNotLogin()) {
            UriUtils.askLogInBeforeGo(args.requireLinkUrl(), args.isFromInternalLink(), activity)
        } else {
            // Both the screen and the tracking call are only reached when logged in.
            ECRatingProfileActivity.open(activity, args.requireMyReviewTab())
            tracker.log(args, YI13NTracker.SCREENNAME_MY_REVIEW, "linkMyReviewPage")
        }
    }
}
