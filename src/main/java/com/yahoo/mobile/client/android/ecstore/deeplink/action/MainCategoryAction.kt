/*
 * Brings the app to the main category tab from a deep link.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.controller.impl.bringToMainCategory
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.openDelayInMillis
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

internal class MainCategoryAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // If the activity has no tab bar controller, the link does nothing. The open delay is
        // handed to bringToMainCategory rather than waited on here, and unlike most actions in
        // this package nothing is logged to the tracker.
        activity.findTabBarController()?.bringToMainCategory(activity, args.openDelayInMillis)
    }
}
