/*
 * Reports that an ad reached a lifecycle stage: process gives the event to
 * BatsEventProcessor.outputToBats, and transformForBats merges the shared SAPI parameters, the
 * stage data and the logging object into one map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdInfoStageReachedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdLifecycleStageTBEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                       val adInfoStageReachedBatsData: AdInfoStageReachedBatsData): BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_INFO_TB.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * The map is built left to right: common parameters first, then the stage parameters, then the
     * logging object, each merged in by its own combineWith call.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
                adInfoStageReachedBatsData.toParamsMap()).combineWith(
                commonSapiBatsData.loggingObject)
}
