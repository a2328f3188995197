package com.yahoo.mobile.client.android.ecauction

/**
 * Host names for the auction, promotion, campaign, university, search and announcement sites, held
 * as compile-time constants so they can be used in annotations.
 */
object Hosts {
    const val HOST_AUCTION = "market.example"
    const val HOST_PROMO = "offers.example"
    const val HOST_PROMO_BID = "offers.market.example"
    const val HOST_AUCTION_CAMPAIGN = "events.market.example"
    const val HOST_AUCTION_UNIVERSITY = "academy.example"
    const val HOST_AUCTION_SEARCH = "find.market.example"
    const val HOST_AUCTION_ANNOUNCEMENT = "notices.example"
}
