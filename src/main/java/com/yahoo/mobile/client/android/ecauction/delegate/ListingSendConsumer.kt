package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import io.reactivex.functions.Consumer

/**
 * Sends each picked listing as its own message on the delegate's channel (ListingPickerSendListener);
 * nothing is sent while the channel has no component provider.
 */
class ListingSendConsumer(private val delegate: TripleDotsChannelDelegate) : Consumer<TDSMessageContentListing> {

    override fun accept(content: TDSMessageContentListing) {
        delegate.componentProvider?.sendMessage(TDSMessage(content = content), delegate.validationCallback)
    }
}
