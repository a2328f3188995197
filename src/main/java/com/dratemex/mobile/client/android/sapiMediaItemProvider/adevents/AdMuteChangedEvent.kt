/*
 * Reports a mute or unmute change to the VAST processor only, picking the tracking URLs that match
 * the new state; no BATS event is sent for it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdMuteChangedEvent

internal data class AdMuteChangedEvent(val isMuted: Boolean,
                                       val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {
    fun process(vastEventProcessor: VastEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // A true isMuted selects the mute tracking URLs and false selects the unmute ones, so each
        // call fires exactly one of the two URL sets.
        val commonVastData = CommonSapiVastDataBuilder(if (isMuted) breakItem.getMuteTrackingUrls() else
            breakItem.getUnmuteTrackingUrls(), commonSapiDataBuilderInputs).build()
        VastAdMuteChangedEvent(commonVastData).process(vastEventProcessor)
    }
}
