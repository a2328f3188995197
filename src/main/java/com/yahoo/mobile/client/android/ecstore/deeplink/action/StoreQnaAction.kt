/*
 * Opens the store Q&A activity for the link's store id and message id, starting a separate
 * activity instead of pushing a fragment, and logs no tracking event.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreQnaActivity

internal class StoreQnaAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        ECStoreQnaActivity.open(activity, args.requireStoreId(), args.requireMessageId())
    }
}
