package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import kotlinx.android.parcel.Parcelize

/**
 * Identifies a [SapiMediaItem] by its [channelId].
 *
 * @param channelId channelId to create a spec with.
 */
@Parcelize
data class ChannelIDSpec(
    val channelId: String
) : IdentifierSpec {
    override fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem {
        val builder = SapiMediaItemIdentifier.builder()
            .channelId(channelId)

        // Only the channel ID is set on the builder; the given sapiMediaItemSpec turns that
        // builder into the finished item.
        return sapiMediaItemSpec.build(builder)
    }
}
