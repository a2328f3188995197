/*
 * Logs one screen view to FlurryTracker, passing the get_freead screen name with a fixed view
 * event name instead of event parameters.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class FreeAdvertisementPromoRegistrationSuccessTracker {

    companion object {

        private const val EVENT_NAME_FREE_AD_VIEW_CLASSIC = "freeadsuccess_view_classic"
    }

    private val screenName =
            ECTracker.ScreenName("get_freead", 964322148L, "get_freead")

    fun logScreen() {
        FlurryTracker.logScreen(
                screenName,EVENT_NAME_FREE_AD_VIEW_CLASSIC)
    }
}
