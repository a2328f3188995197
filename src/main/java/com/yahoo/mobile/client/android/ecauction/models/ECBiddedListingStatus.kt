/*
 * Describes the state of a bid on a listing: a numeric code with display text, a due timestamp and
 * an order id, serialized without null fields.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class ECBiddedListingStatus(
    var code: Int = 0,
    var text: String? = null,
    var dueTs: Long = 0,
    var orderId: String? = null): ECDataModel() {
    /**
     * Values expected in code, from 0 to 9. A default-constructed status has code 0, which equals
     * BID_HAS_CANCELLED.
     */
    companion object {
        const val BID_HAS_CANCELLED = 0
        const val SELLER_DELETE_LISTING = 1
        const val SELLER_CANCEL_ORDER = 2
        const val CHECKOUT_EXPIRED = 3
        const val PENDING_CHECKOUT = 4
        const val PAYMENT_EXPIRED = 5
        const val PENDING_PAYMENT = 6
        const val WINNER_CANCEL_BID = 7
        const val SELLER_CANCEL_BID = 8
        const val ORDER_CREATED = 9
    }
}
