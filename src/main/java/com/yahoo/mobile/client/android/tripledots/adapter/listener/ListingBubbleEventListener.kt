/*
 * Adds three listing callbacks, for a tap, an add-to-cart tap and a data-bound notice. Each one
 * receives the MessageBubble.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface ListingBubbleEventListener : CommonBubbleEventListener {
    fun onBubbleListingClicked(bubble: MessageBubble)
    fun onBubbleListingAddToCartClicked(bubble: MessageBubble)
    fun onBubbleListingDataBound(bubble: MessageBubble)
}
