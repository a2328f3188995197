/*
 * Opens a product's item page from a deep link. The product id and open delay are read first. A
 * coroutine tied to the activity's lifecycle then runs once the activity is at least started,
 * waits out any delay and asks the activity result controller to launch the item screen. The
 * tracking call is not held back by that delay.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.openDelayInMillis
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import kotlinx.coroutines.delay

internal class ItemAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        val productId = args.getProductId()
        val openDelayInMillis = args.openDelayInMillis
        activity.lifecycleScope.launchWhenStarted {
            // A delay of zero or less skips the wait, so the screen opens as soon as the activity
            // is started.
            if (openDelayInMillis > 0) {
                delay(openDelayInMillis)
            }
            // The activity may have closed during the delay, so nothing is launched from a
            // finishing or destroyed activity.
            if (activity.isFinishing || activity.isDestroyed) {
                return@launchWhenStarted
            }
            // A missing product id is passed on as an empty string rather than stopping the
            // launch. If no controller is found for the activity, nothing opens.
            findActivityResultController(activity)?.launchProductItem(
                ECProductItemActivity.ActivityRequest.fromProductId(productId ?: "", true)
            )
        }
        tracker.log(args, YI13NTracker.SCREENNAME_ITEM_MAIN, "linkItemPage")
    }
}
