/*
 * Common contract for BATS ad events: each carries shared SAPI data and a process hook taking a
 * BatsEventProcessor, and the map conversion comes from TransformForBats.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData

interface BatsAdEvent: TransformForBats {
    val commonSapiBatsData: CommonSapiBatsData

    fun process(batsEventProcessor: BatsEventProcessor)
}
