/*
 * Records the most recent page-view event name and, on a purchase, sends purchase events to
 * SplunkTracker. It also reports whether the purchased store is in the user's store collection.
 * Only names in the fixed set, or the buy-now click that is remapped to the promotions view,
 * change lastPageViewEventname. logPurchase reads the page-view map stored for the store in
 * PreferenceUtils and then removes it, so a later purchase logs without page-view data unless new
 * entries are stored.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils

object OrderTracker {

    /**
     * HashSet lookups here are exact and case-sensitive.
     */
    private val pageViewEventHashSet = hashSetOf(
        "discover_view_classic",
        "promotions_view_classic",
        "imageresult_view_classic",
        "searchlisting_view_classic",
        "categorylisting_view_classic",
        "storepromots_view_classic",
        "storelisting_view_classic",

        // Handle app launch
        "applaunch_uri",
        "applaunch_deeplink"
    )

    @JvmStatic
    var lastPageViewEventname: String? = null
        /**
         * Only updateLastPageViewEventname changes this value.
         */
        private set

    @JvmField
    var isAppLaunchByIntent = false

    @JvmStatic
    fun logPurchase(storeId: String?) {
        logSplunkInPurchase(storeId)
        // The purchase event is logged even when storeId is null, but the favorite-store check
        // runs only for a non-null id.
        storeId?.let { logSplunkIsInFavoriteStore(it) }
    }

    /**
     * Logs a "purchase" event for each page view recorded for the store and clears them,
     * or a single one without page view data when none was recorded.
     */
    private fun logSplunkInPurchase(storeId: String?) {
        val lastVisitedEvents = PreferenceUtils.getOrderTrackerHashMapByStoreId(storeId)
        // A null map and an empty map both lead to the single event without page-view data.
        if (lastVisitedEvents?.isNotEmpty() == true) {
            for (entry in lastVisitedEvents.entries) {
                SplunkTracker.logPurchaseEvent(storeId, entry.key, entry.value, "purchase")
            }
            // Removing the map after logging means each stored page view is reported for only one
            // purchase.
            PreferenceUtils.removeOrderTrackerHashMapByStoreId(storeId)
        } else {
            SplunkTracker.logPurchaseEvent(storeId, null, null, "purchase")
        }
    }

    private fun logSplunkIsInFavoriteStore(storeId: String) {
        val isInFavoriteStore = StoCollectionManager.storeCollection.contains(storeId)
        SplunkTracker.logPurchaseInFavoriteStore(storeId, isInFavoriteStore)
    }

    /**
     * This function sets the last page view event to lastPageViewEventname
     */
    @JvmStatic
    fun updateLastPageViewEventname(eventName: String) {
        // This comparison ignores case, unlike the set lookup. For example,
        // "PROMOTIONS_BUYNOW_CLICK" still maps to promotions_view_classic, while any other
        // unlisted name leaves the value unchanged.
        if ("promotions_buynow_click".equals(eventName, ignoreCase = true)) {
            lastPageViewEventname = "promotions_view_classic"
        } else if (pageViewEventHashSet.contains(eventName)) {
            lastPageViewEventname = eventName
        }
    }
}
