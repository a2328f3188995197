/*
 * Turns a click into the "adClick" beacon. transformForBats merges three maps in this order: the
 * common SAPI params, the click's own params, then the common logging object. process passes the
 * event to the processor, which sends it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The beacon of a click on an ad.
 */
data class BatsAdClickEvent(override val commonSapiBatsData: CommonSapiBatsData,
        val adClickBatsData: AdClickBatsData) : BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_CLICK.beaconName

    /**
     * Sending is left to the processor; the event only supplies itself, with its name and its
     * transformForBats map.
     */
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
            adClickBatsData.toParamsMap()).combineWith(
            commonSapiBatsData.loggingObject)
}
