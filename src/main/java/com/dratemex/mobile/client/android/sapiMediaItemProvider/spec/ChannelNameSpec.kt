package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import kotlinx.android.parcel.Parcelize

/**
 * Identifies a [SapiMediaItem] by its [channelName].
 *
 * @param channelName channelName to create a spec with.
 */
@Parcelize
data class ChannelNameSpec(
    val channelName: String
) : IdentifierSpec {
    override fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem {
        val builder = SapiMediaItemIdentifier.builder()
            .channelName(channelName)

        // Same path as ChannelIDSpec: only the channel name is set, and sapiMediaItemSpec.build
        // produces the item from it.
        return sapiMediaItemSpec.build(builder)
    }
}
