/*
 * Tracks live room actions for a helper role, on top of LivePlayerForViewerTracker. The viewer
 * screen call is overridden to add the content type assistant. The close-bid actions reuse
 * LivePlayerForHostTracker's event names, so they report under the same events as the host's.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

internal class LivePlayerForHelperTracker : LivePlayerForViewerTracker() {

    override fun logViewerScreen(hostId: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentSeller(hostId)
            .setContentId(roomId)
            .setContentType("assistant")
        FlurryTracker.logScreen(SCREEN_NAME_LIVE_ROOM_BUYER, params)
    }

    /**
     * The params match LivePlayerForHostTracker.logCloseBidBtnClick field for field.
     */
    fun logCloseBidBtnClick(listingId: String?, listingTitle: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentId(roomId)
            .setTarget(listingId, listingTitle)

        FlurryTracker.logEvent(
            LivePlayerForHostTracker.EVENT_NAME_LIVESELLER_CLOSING_CLICK,
            params
        )
    }

    fun logCloseBidConfirm(listingId: String?, listingTitle: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentId(roomId)
            .setTarget(listingId, listingTitle)

        FlurryTracker.logEvent(
            LivePlayerForHostTracker.EVENT_NAME_LIVESELLER_CLOSING_CONFIRM,
            params
        )
    }
}
