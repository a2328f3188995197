/*
 * Builds one ad-delivery event: process hands it to a BatsEventProcessor through outputToBats, and
 * transformForBats flattens the shared SAPI data, its logging object and the delivery data into
 * one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdDeliveredEvent(override val commonSapiBatsData: CommonSapiBatsData,
                                val adDeliveredBatsData: AdDeliveredBatsData): BatsAdEvent {
    /**
     * Set in the class body rather than the constructor, so this data class leaves it out of
     * equals, hashCode, copy and toString.
     */
    override val beaconName: String = AdBeaconName.AD_DELIVERY.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
                commonSapiBatsData.loggingObject,
                        adDeliveredBatsData.toParamsMap())
}
