/*
 * Handles launch content that decodes into a store: it marks the launch as intent-driven, queues a
 * push of that store's booth page on the given handler, and logs the shortcut tap to several
 * trackers. processNewIntent is the entry point. Content that does not parse to an ECStore only
 * records the cold-start mark.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.OrderTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRunnable
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothFragment
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

class StoShortcutController(
    private val activity: FragmentActivity,
    @JvmField internal val navigationController: NavigationController
) {
    private fun handleStoreIntent(handler: Handler, ecStore: ECStore) {
        // Set before posting, so the launch counts as intent-driven even if the push below is
        // later skipped.
        OrderTracker.isAppLaunchByIntent = true
        // Navigation is deferred to the handler, and the push is skipped if the host is no longer
        // valid when the runnable runs. The tracking calls below still log immediately either way.
        handler.post(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(host: FragmentActivity) {
                if (host.isValid()) {
                    navigationController.pushChildFragment(
                        StoBoothFragment.newInstance(
                            ecStore.storeId
                        )
                    )
                }
            }
        })
        // The event names the store id as its target and leaves the other optional fields null or
        // 0.
        val params = ECEventParams(
            "shortcut",
            "store",
            "store_listing",
            ecStore.storeId,
            null,
            0,
            0,
            null
        )
        YI13NTracker.logEvent("tap", params)

        val flurryParams = ECFlurryParams()
        flurryParams.setTargetId(ecStore.storeId)
        flurryParams.setTargetName(ecStore.storeName)
        FlurryTracker.logFlurryEvent("applaunch_shortcut", flurryParams)
        SplunkTracker.logFavoriteStoreShortCut(
            ecStore,
            "launch",
            "from_smarturl"
        )
    }

    fun processNewIntent(handler: Handler, content: String?) {
        // Runs before parsing, so every call records the cold-start mark, even when the content is
        // null or fails to parse.
        ColdStartTracker.setColdStartRefreshContentTimeLogged()
        val ecStore = ECDataModel.parseArgument(content, ECStore::class.java)
        if (ecStore != null) {
            // App launch shortcut for store
            handleStoreIntent(handler, ecStore)
        }
    }
}
