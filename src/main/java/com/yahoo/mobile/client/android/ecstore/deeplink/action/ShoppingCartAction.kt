/*
 * Opens the shopping cart screen for the link's product and spec ids, without logging any tracking
 * event.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.openDelayInMillis
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECShoppingCartFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils

internal class ShoppingCartAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        val fragment = ECShoppingCartFragment.newInstance(args.requireProductId(), args.requireSpecId())
        // The push is posted to run after the link's open delay instead of at once, unlike the
        // actions that push directly through the navigation controller.
        UriUtils.postDelayedPushChildFragment(activity, fragment, args.openDelayInMillis)
    }
}
