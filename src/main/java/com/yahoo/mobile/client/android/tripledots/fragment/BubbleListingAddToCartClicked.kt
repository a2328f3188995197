/*
 * Forwards an add-to-cart click on a listing bubble message to the channel fragment's delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal suspend fun bubbleListingAddToCartClicked(
    listener: AdapterEventListener,
    message: TDSMessage
) {
    with(listener.channelFragment) {
        // On a blocked channel the click is dropped silently.
        if (viewModel.isChannelBlocked()) return
        channelDelegate.onProductMessageAddToCartClicked(message)
    }
}
