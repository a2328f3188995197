@file:JvmName("ChannelListItemKt")

package com.yahoo.mobile.client.android.tripledots.uimodel

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * Gets the holding [TDSChannel] data or throws an [IllegalStateException] if it is null.
 */
@VisibleForTesting
internal fun ChannelListItem.requireChannel(): TDSChannel {
    // Throws for any item that is not a Channel, and for a Channel whose channel is null.
    return (this as? ChannelListItem.Channel)?.channel ?: throw IllegalStateException("channel is null")
}
