package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * Fires the tracking URLs of an ad that played to its end.
 */
data class VastAdCompletedEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        vastEventProcessor.fireBeacons(commonVastData.trackingUrls, commonVastData.macroMap)
    }
}
