/*
 * Logs the free ad type selection screen and its confirm click to FlurryTracker. It uses the
 * get_freead screen name, as the registration success tracker does, but with a different numeric
 * value.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class FreeAdvertisementTypeSelectionTracker {

    companion object {

        private const val LINK_NAME_AD_BOOTH_PROMO = "\u5ee3\u544a\u5c0f\u8216"
        private const val EVENT_NAME_FREE_AD_VIEW_CLASSIC = "getfreead_view_classic"
        private const val EVENT_NAME_FREE_AD_CONFIRM_CLICK = "getfreead_confirm_click"
    }

    private val screenName =
            ECTracker.ScreenName("get_freead", 964310632L, "get_freead")

    fun logScreen() {
        FlurryTracker.logScreen(
                screenName,EVENT_NAME_FREE_AD_VIEW_CLASSIC)
    }

    /**
     * The confirm event carries the chosen advertisement type name as its link name.
     */
    fun logConfirmButtonClicked(nameTypeOfAdvertisement: String) {
        val eventParams = ECEventParams().setLinkName(nameTypeOfAdvertisement)
        FlurryTracker.logEvent(EVENT_NAME_FREE_AD_CONFIRM_CLICK, eventParams)
    }
}
