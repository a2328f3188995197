/*
 * Bidding-mode criteria whose value is the string sent in requests.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Biding(override val value: String) : StringValue {
    BuyNow("buy_now"),
    BidOne("bid_one"),
    BidRsrv("bid_rsrv");

    /**
     * Returns value, so string templates yield "buy_now" rather than "BuyNow".
     */
    override fun toString(): String {
        return value
    }
}
