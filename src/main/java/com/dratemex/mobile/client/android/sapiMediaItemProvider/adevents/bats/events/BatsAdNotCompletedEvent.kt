/*
 * Signals that a video ad did not complete; it has no extra payload, so its BATS map is built from
 * just the shared SAPI parameters and the logging object.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdNotCompletedEvent(override val commonSapiBatsData: CommonSapiBatsData): BatsAdEvent {
    /**
     * Declared in the body, so copies and equality checks of this data class ignore it and compare
     * only commonSapiBatsData.
     */
    override val beaconName: String = AdBeaconName.VIDEO_NOT_COMPLETE.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
                commonSapiBatsData.loggingObject)
}
