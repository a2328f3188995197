/*
 * Describes an ad opportunity for BATS: process forwards the event to the processor's
 * outputToBats, and transformForBats combines the common SAPI parameters, the opportunity data and
 * the logging object.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdOpportunityEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                  val adOpportunityBatsData: AdOpportunityBatsData): BatsAdEvent
{
    override val beaconName: String = AdBeaconName.AD_OPPORTUNITY.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    // The chained combineWith calls fix the merge order: common map, then opportunity parameters,
    // then the logging object.
    override fun transformForBats(): Map<String, Any?> =
            commonSapiBatsData.toParamsMap().combineWith(
            adOpportunityBatsData.toParamsMap()).combineWith(
            commonSapiBatsData.loggingObject)
}
