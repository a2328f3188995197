package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup

/**
 * The fields that every ad beacon of a SAPI media item carries: the player, its session, the
 * media item and the ad. [loggingObject] and [fallbackLoggingObject] are the ad's own logging
 * parameters, which each beacon adds as they are.
 */
data class CommonSapiBatsData(
    val videoPlayerEventTag: String,
    val videoPlayerPlaybackEventTag: String,
    val videoSessionId: String,
    val playerSessionId: String,
    val spaceId: String,
    val site: String,
    val region: String,
    val source: String,
    val playerRendererType: String,
    val playerVersion: String,
    val playerSize: PlayerDimensions,
    val playerType: String,
    val playerLocation: String,
    val closedCaptionsAvailable: Boolean,
    val bucketGroup: BucketGroup,
    val adPosition: String,
    val mediaId: String?,
    val mediaType: String?,
    val lmsId: String?,
    val experienceName: String?,
    val soundState: String,
    val auto: Boolean,
    val randomValue: Int,
    val loggingObject: Map<String, String>,
    val fallbackLoggingObject: List<Map<String, String>>,
    val refId: String?,
    val customAnalytics: Map<String, String>?,
    val currentPlaylistPosition: Int
) : BatsAdData {

    /**
     * The player size goes as "width x height"; the custom analytics of the media item are added
     * as they are.
     */
    override fun toParamsMap(): Map<String, Any?> = mapOf(
        "etag" to videoPlayerEventTag,
        "petag" to videoPlayerPlaybackEventTag,
        "vsid" to videoSessionId,
        "psid" to playerSessionId,
        "spaceid" to spaceId,
        "site" to site,
        "region" to region,
        "src" to source,
        "plrdr" to playerRendererType,
        "plvr" to playerVersion,
        "psz" to "${playerSize.width}x${playerSize.height}",
        "pltype" to playerType,
        "plloc" to playerLocation,
        "cc" to closedCaptionsAvailable,
        "bckt" to bucketGroup.name,
        "adpos" to adPosition,
        "vid" to mediaId,
        "vtype" to mediaType,
        "lmsid" to lmsId,
        "expn" to experienceName,
        "snd" to soundState,
        "auto" to auto,
        "rand" to randomValue,
        "refid" to refId,
        "plpos" to currentPlaylistPosition
    ) + (customAnalytics ?: emptyMap())
}
