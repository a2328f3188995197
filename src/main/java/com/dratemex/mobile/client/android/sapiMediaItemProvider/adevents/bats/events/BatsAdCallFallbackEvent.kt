/*
 * Builds the parameters of the ad-call fallback beacon and hands the event to a BATS processor,
 * which sends it. The parameters are the common SAPI values combined with the fallback's own
 * logging map. The common data's loggingObject, which the click, completion and telemetry events
 * append, is not added here.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The beacon of one fallback ad call, with that call's own logging parameters.
 */
data class BatsAdCallFallbackEvent(override val commonSapiBatsData: CommonSapiBatsData,
        val fallbackLoggingObject: Map<String, String>) : BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_CALL_FALLBACK.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
            fallbackLoggingObject)
}
