/*
 * Flattens the shared inputs, the media item and the break item into the common BATS payload, one
 * constructor argument per field. Most values are copied straight from the inputs. The player size
 * is the only value that may be replaced, and the break item supplies the logging objects and
 * reference id.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats

import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData

class CommonSapiBatsDataBuilder(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    fun build(): CommonSapiBatsData {
        val mediaItem = commonSapiDataBuilderInputs.mediaItem
        val breakItem = commonSapiDataBuilderInputs.breakItem
        var playerSize = commonSapiDataBuilderInputs.playerSize
        // A size of -1 by -1 is taken as unknown, so the media item's container dimensions are
        // used instead; if only one side is -1, the given size is kept unchanged.
        if (playerSize.width == -1L && playerSize.height == -1L) {
            playerSize = PlayerDimensions(mediaItem.containerHeight, mediaItem.containerWidth)
        }

        // Every argument is positional, so this order must match CommonSapiBatsData's constructor.
        // The media item id is passed as null when the item has no identifier.
        return CommonSapiBatsData(
            commonSapiDataBuilderInputs.videoPlayerEventTag,
            commonSapiDataBuilderInputs.videoPlayerPlaybackEventTag,
            commonSapiDataBuilderInputs.videoSessionId,
            commonSapiDataBuilderInputs.playerSessionId,
            commonSapiDataBuilderInputs.spaceId,
            commonSapiDataBuilderInputs.site,
            commonSapiDataBuilderInputs.region,
            commonSapiDataBuilderInputs.source,
            commonSapiDataBuilderInputs.playerRendererType,
            commonSapiDataBuilderInputs.playerVersion,
            playerSize,
            commonSapiDataBuilderInputs.playerType,
            commonSapiDataBuilderInputs.playerLocation,
            commonSapiDataBuilderInputs.closedCaptionsAvailable,
            commonSapiDataBuilderInputs.bucketGroup,
            "yet to calculate",
            mediaItem.mediaItemIdentifier?.id,
            mediaItem.type,
            mediaItem.lmsId,
            mediaItem.experienceName,
            commonSapiDataBuilderInputs.soundState,
            commonSapiDataBuilderInputs.auto,
            commonSapiDataBuilderInputs.randomValue,
            breakItem.getLoggingObject(),
            breakItem.getFallbackLoggingObject(),
            breakItem.getRefId(),
            mediaItem.customAnalytics,
            commonSapiDataBuilderInputs.currentPlaylistPosition
        )
    }
}
