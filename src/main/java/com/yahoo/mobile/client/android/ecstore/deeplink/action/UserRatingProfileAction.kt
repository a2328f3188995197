/*
 * Opens the rating profile activity for the ecid in the link, passing along the link's
 * internal-link flag.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity

internal class UserRatingProfileAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // A missing ecid becomes an empty string, so the activity still opens; no tracking is
        // logged.
        ECRatingProfileActivity.open(activity, args.getEcid() ?: "", args.isFromInternalLink())
    }
}
