/*
 * Reports an ad opportunity that was taken but found no ad. It builds common data from one set of
 * shared inputs and sends BATS events in a fixed order: first the opportunity event with the
 * break's initialization and resolution latencies, then a fallback event for each fallback logging
 * entry, then the ad call event. Last, it sends a VAST event with the break's opportunity tracking
 * URLs and VAST data built separately from the same inputs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallFallbackEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastHadOpportunityYetNoAdFoundEvent

data class HadAdOpportunityYetNoAdFoundEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    fun process(vastEventProcessor: VastEventProcessor, batsEventProcessor: BatsEventProcessor) {
        val commonData = commonSapiDataBuilderInputs.build()
        val rtbData = commonSapiDataBuilderInputs.breakItem

        BatsAdOpportunityEvent(
            commonData,
            AdOpportunityBatsData(rtbData.getAdInitializationLatencyMs(), rtbData.getAdResolutionLatencyMs())
        ).process(batsEventProcessor)

        // Each element of the built data's fallback logging collection yields its own event, so an
        // empty collection sends none and the ad call event follows at once.
        commonData.fallbackLoggingObject.forEach { fallbackLoggingObject ->
            BatsAdCallFallbackEvent(commonData, fallbackLoggingObject).process(batsEventProcessor)
        }

        BatsAdCallEvent(commonData).process(batsEventProcessor)

        // VAST data comes from its own builder, given an empty list, rather than from commonData.
        val vastData = CommonSapiVastDataBuilder(emptyList(), commonSapiDataBuilderInputs).build()
        VastHadOpportunityYetNoAdFoundEvent(
            rtbData.getOpportunityTrackingUrls(),
            vastData
        ).process(vastEventProcessor)
    }
}
