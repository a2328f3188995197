/*
 * Recovers, for tests, the message shown by a bound message item view. It reads the
 * ViewHolderConfiguration stored under the view's listing_configurationData tag and takes that
 * configuration's data as a MessageBubble. Construction throws if the tag is missing or the data
 * is another type.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.View

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

@VisibleForTesting
class TDSMessageTestHelper(itemView: View) {

    val message: TDSMessage?

    private val configuration: ViewHolderConfiguration

    private val messageBubble: MessageBubble

    init {
        configuration = itemView.getTag(R.id.listing_configurationData) as ViewHolderConfiguration
        messageBubble = configuration.data as MessageBubble
        message = messageBubble.message
    }
}
