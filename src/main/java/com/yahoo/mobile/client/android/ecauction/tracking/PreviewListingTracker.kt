/*
 * Logs clicks in a chat-room item slider and its spec chooser. All four clicks use one event name
 * and are told apart only by the link name: "item", "buynow", "addtocart" or "paynow".
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class PreviewListingTracker {
    fun logOnSliderItemClicked() {
        FlurryTracker.logEvent(
            eventName = EVENT_NAME_CHAT_ROOM_SLIDER_CLICK,
            eventParms = ECEventParams()
                .setLinkName("item")
        )
    }

    fun logOnSliderInstantBuyButtonClicked() {
        FlurryTracker.logEvent(
            eventName = EVENT_NAME_CHAT_ROOM_SLIDER_CLICK,
            eventParms = ECEventParams()
                .setLinkName("buynow")
        )
    }

    /**
     * The spec chooser's buttons report under the same slider event as the slider's own item and
     * buy-now clicks.
     */
    fun logOnSpecChooserAddToCartButtonClicked() {
        FlurryTracker.logEvent(
            eventName = EVENT_NAME_CHAT_ROOM_SLIDER_CLICK,
            eventParms = ECEventParams()
                .setLinkName("addtocart")
        )
    }

    fun logOnSpecChooserPayNowButtonClicked() {
        FlurryTracker.logEvent(
            eventName = EVENT_NAME_CHAT_ROOM_SLIDER_CLICK,
            eventParms = ECEventParams()
                .setLinkName("paynow")
        )
    }

    companion object {
        private const val EVENT_NAME_CHAT_ROOM_SLIDER_CLICK = "chatroom_slider_click"
    }
}
