/*
 * Makes the "adComplete" beacon. The name is fixed for each instance from AdBeaconName. Each call
 * to transformForBats joins three maps in the same order: the common SAPI values, the completion
 * values, then the common logging object.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The beacon of an ad that played to its end.
 */
data class BatsAdCompletedEvent(override val commonSapiBatsData: CommonSapiBatsData,
        val adCompletedBatsData: AdCompletedBatsData) : BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_COMPLETE.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * The map is built afresh on each call rather than kept, so it reflects the data objects as
     * they are at that moment.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
            adCompletedBatsData.toParamsMap()).combineWith(
            commonSapiBatsData.loggingObject)
}
