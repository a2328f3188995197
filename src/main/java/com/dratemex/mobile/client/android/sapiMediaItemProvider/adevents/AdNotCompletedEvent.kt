/*
 * Reports an ad that stopped before finishing, as a single BATS event built from the shared
 * inputs; unlike the other ad events here, it sends nothing to VAST.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdNotCompletedEvent

internal data class AdNotCompletedEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {

    fun process(batsEventProcessor: BatsEventProcessor) {
        val commonBatsData = commonSapiDataBuilderInputs.build()
        BatsAdNotCompletedEvent(commonBatsData).process(batsEventProcessor)
    }
}
