/*
 * Models a VAST opportunity where no ad was found. Processing it fires only the opportunity
 * tracking URLs, expanded with the macro map in commonVastData, and sends no impression or start
 * beacons.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

data class VastHadOpportunityYetNoAdFoundEvent(
    val opportunityTrackingUrls: List<String>,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        vastEventProcessor.fireBeacons(opportunityTrackingUrls, commonVastData.macroMap)
    }
}
