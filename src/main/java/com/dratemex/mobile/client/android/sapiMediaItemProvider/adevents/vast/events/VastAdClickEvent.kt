/*
 * Fires the click URLs in a single processor call, using the macro map from commonVastData
 * unchanged. No URL or macro is added, unlike in the error event.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * Fires the tracking URLs of a click on an ad.
 */
data class VastAdClickEvent(override val commonVastData: CommonVastData) : VastAdEvent {

    override fun process(vastEventProcessor: VastEventProcessor) {
        vastEventProcessor.fireBeacons(commonVastData.trackingUrls, commonVastData.macroMap)
    }
}
