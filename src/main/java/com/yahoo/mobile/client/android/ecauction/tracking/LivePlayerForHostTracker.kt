/*
 * Logs the seller's close-bid button click and its confirmation to FlurryTracker, with the room id
 * as content id and the listing id and title as target.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

internal class LivePlayerForHostTracker {

    /**
     * These are public so that LivePlayerForHelperTracker logs close-bid actions under the same
     * names.
     */
    companion object {

        const val EVENT_NAME_LIVESELLER_CLOSING_CLICK = "liveseller_closing_click"
        const val EVENT_NAME_LIVESELLER_CLOSING_CONFIRM = "liveseller_closing_confirm"
    }

    fun logCloseBidBtnClick(listingId: String?, listingTitle: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentId(roomId)
            .setTarget(listingId, listingTitle)

        FlurryTracker.logEvent(
            EVENT_NAME_LIVESELLER_CLOSING_CLICK,
            params
        )
    }

    /**
     * Takes the same params as the click, and only the event name differs.
     */
    fun logCloseBidConfirm(listingId: String?, listingTitle: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentId(roomId)
            .setTarget(listingId, listingTitle)

        FlurryTracker.logEvent(
            EVENT_NAME_LIVESELLER_CLOSING_CONFIRM,
            params
        )
    }
}
