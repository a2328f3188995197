/*
 * Turns a picked listing into a chat message and sends it through the delegate's component
 * provider, along with the delegate's validation callback.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import io.reactivex.functions.Consumer

class ListingSelectedConsumer<T>(
    private val listener: ListingPickerListener
) : Consumer<TDSMessageContentListing> {
    override fun accept(listing: TDSMessageContentListing) {
        listener.delegate.componentProvider?.also { componentProvider ->
            componentProvider.fragment.lifecycleScope.launchWhenStarted {
                componentProvider.sendMessage(
                    listing.createMessage(),
                    listener.delegate.validationCallback
                )
            }
        }
    }
}
