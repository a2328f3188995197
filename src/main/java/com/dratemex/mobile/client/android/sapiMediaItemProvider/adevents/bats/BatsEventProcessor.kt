package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdEvent

/**
 * Sends ad beacons. Each event hands itself over in its process().
 */
interface BatsEventProcessor {
    fun outputToBats(batsAdEvent: BatsAdEvent)
}
