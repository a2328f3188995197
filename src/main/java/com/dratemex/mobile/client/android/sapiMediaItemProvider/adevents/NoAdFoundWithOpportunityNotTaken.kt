/*
 * Reports an ad opportunity that was not taken and found no ad by sending only the BATS
 * opportunity event. That event is built from the shared inputs and the break's initialization and
 * resolution latencies, and unlike the taken case no fallback, ad call or VAST events follow.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

data class NoAdFoundWithOpportunityNotTaken(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    fun process(batsEventProcessor: BatsEventProcessor) {
        val commonData = commonSapiDataBuilderInputs.build()
        val rtbData = commonSapiDataBuilderInputs.breakItem

        BatsAdOpportunityEvent(
            commonData,
            AdOpportunityBatsData(rtbData.getAdInitializationLatencyMs(), rtbData.getAdResolutionLatencyMs())
        ).process(batsEventProcessor)
    }
}
