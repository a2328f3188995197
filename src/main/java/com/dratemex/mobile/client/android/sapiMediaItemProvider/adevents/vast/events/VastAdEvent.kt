package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

/**
 * An ad event whose tracking URLs are fired through a [VastEventProcessor].
 */
interface VastAdEvent {
    val commonVastData: CommonVastData

    fun process(vastEventProcessor: VastEventProcessor)
}
