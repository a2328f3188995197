/*
 * Logs clicks on the bid listing list. Each method fills ECEventParams with the screen
 * FlurryTracker reports as current at call time, plus a target or a link name. The payment and
 * checkout buttons share one event name, and so do the bidding and Q&A options. The link name is
 * the only thing that tells each pair apart.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class BidListingListFragmentTracker {
    fun logBidItemClicked(position: Int, listingId: String, listingTitle: String) {
        val params = ECEventParams().apply {
            setScreenName(FlurryTracker.getCurrentScreen())
            setTarget(listingId, listingTitle)
            // position is recorded as given, with no range check.
            setLinkPosition(position)
        }
        FlurryTracker.logEvent("bidding_item_click", params)
    }

    fun logBiddingItemPaymentButtonClicked() {
        val params = ECEventParams().apply {
            setScreenName(FlurryTracker.getCurrentScreen())
            setLinkName("payment")
        }
        FlurryTracker.logEvent("bidding_button_click", params)
    }

    fun logBiddingItemCheckoutButtonClicked() {
        val params = ECEventParams().apply {
            setScreenName(FlurryTracker.getCurrentScreen())
            setLinkName("checkout")
        }
        FlurryTracker.logEvent("bidding_button_click", params)
    }

    fun logBiddingItemBidOptionClicked() {
        val params = ECEventParams().apply {
            setScreenName(FlurryTracker.getCurrentScreen())
            setLinkName("bidding")
        }
        FlurryTracker.logEvent("bidding_options_click", params)
    }

    fun logBiddingItemQnaOptionClicked() {
        val params = ECEventParams().apply {
            setScreenName(FlurryTracker.getCurrentScreen())
            setLinkName("qna")
        }
        FlurryTracker.logEvent("bidding_options_click", params)
    }
}
