package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdClickEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdEvent
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/**
 * Sends each ad beacon as a video analytics event named after the beacon, with the beacon's
 * parameters; an ad click is the user's own interaction.
 */
class BatsEventProcessorImpl(private val snoopyManager: SnoopyManager) : BatsEventProcessor {

    override fun outputToBats(batsAdEvent: BatsAdEvent) {
        val params = SnoopyManager.ParamBuilder.newInstance()
        batsAdEvent.transformForBats().forEach { (key, value) -> params.withParam(key, value) }
        snoopyManager.logEvent(batsAdEvent.beaconName, params, batsAdEvent is BatsAdClickEvent)
    }
}
