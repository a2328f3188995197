/*
 * Models the start of a VAST ad. Processing it hands three URL lists to the processor's
 * fireBeacons, in order: opportunity, then impression, then start.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

data class VastAdStartedEvent(
    val opportunityTrackingUrls: List<String>,
    val impressionTrackingUrls: List<String>,
    val startTrackingUrls: List<String>,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        // All three calls use the same macro map, read once from commonVastData.
        val macroMap = commonVastData.macroMap
        vastEventProcessor.fireBeacons(opportunityTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(impressionTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(startTrackingUrls, macroMap)
    }
}
