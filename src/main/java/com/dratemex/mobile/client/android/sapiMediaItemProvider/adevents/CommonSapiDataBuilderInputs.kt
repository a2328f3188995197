/*
 * Gathers the values known when an ad event happens into one immutable data class, which build()
 * turns into the CommonSapiBatsData that each beacon's parameters come from. As a data class, two
 * inputs with equal fields compare equal, and copy() can vary a single field.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.CommonSapiBatsDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * What the player knows when an ad event happens: the media item and break item, and the player's
 * and session's values that every ad beacon carries.
 */
data class CommonSapiDataBuilderInputs(
    val mediaItem: SapiMediaItem,
    val breakItem: SapiBreakItem,
    val playerSize: PlayerDimensions,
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
    val playerType: String,
    val playerLocation: String,
    val closedCaptionsAvailable: Boolean,
    val bucketGroup: BucketGroup,
    val soundState: String,
    val auto: Boolean,
    val randomValue: Int,
    val currentPlaylistPosition: Int
) {
    /**
     * Makes a new builder around these inputs on every call, so each result is built from the
     * current field values.
     */
    fun build(): CommonSapiBatsData = CommonSapiBatsDataBuilder(this).build()
}
