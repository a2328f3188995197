package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * An ad that failed to play: its opportunity is still reported, and its error URLs are fired with
 * the player's error code.
 */
data class VastAdErrorEvent(
    val opportunityTrackingUrls: List<String>,
    val errorTrackingUrls: List<String>,
    val errorCode: String,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        val macroMap = commonVastData.macroMap
        vastEventProcessor.fireBeacons(opportunityTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(errorTrackingUrls, macroMap + (VastMacros.ERROR_CODE to errorCode))
    }
}
