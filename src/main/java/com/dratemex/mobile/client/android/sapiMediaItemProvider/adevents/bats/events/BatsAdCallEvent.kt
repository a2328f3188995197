/*
 * An ad-call beacon: process() passes the event itself to the processor's outputToBats, and
 * transformForBats() gives its parameters.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The beacon of an ad call made for a break.
 */
data class BatsAdCallEvent(override val commonSapiBatsData: CommonSapiBatsData) : BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_CALL.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * Joins the common parameters with loggingObject through combineWith; fallbackLoggingObject is
     * not included in this beacon.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
            commonSapiBatsData.loggingObject)
}
