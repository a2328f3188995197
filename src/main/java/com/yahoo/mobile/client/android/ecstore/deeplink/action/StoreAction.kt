/*
 * Pushes the store booth fragment for the link's store id, optionally starts a background task
 * that adds a store shortcut, and logs the store page visit on every call.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tasks.AddStoreShortcutTask
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothFragment
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

internal class StoreAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        findNavigationController(activity)
            ?.pushChildFragment(StoBoothFragment.newInstance(args.requireStoreId(), args.isDefaultProductTab()))

        // Either the shortcut flag or the favorite flag starts the same task, which runs on the
        // thread pool executor with the store id and link URL as its parameters.
        if (args.isStoreAddShortcut() || args.isStoreAddFavorite()) {
            val task = AddStoreShortcutTask(activity)
            task.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR, args.requireStoreId(), args.requireLinkUrl())
        }

        // Logged whether or not the shortcut task was started.
        tracker.log(args, YI13NTracker.SCREENNAME_STORE_CATEGORIES, "linkStorePage")
    }
}
