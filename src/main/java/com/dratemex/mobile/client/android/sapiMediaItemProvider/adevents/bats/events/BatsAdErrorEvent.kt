/*
 * Carries an ad-error event for BATS reporting: process forwards it to the processor's
 * outputToBats, and transformForBats builds the outgoing parameter map from the shared SAPI data
 * plus the error details.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdErrorEvent(override val commonSapiBatsData: CommonSapiBatsData,
                            val adErrorBatsData: AdErrorBatsData): BatsAdEvent {
    override val beaconName: String = AdBeaconName.AD_ERROR.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        // Kotlin picks the overload from the static type of this, so an outputToBats taking
        // BatsAdErrorEvent would be chosen over a more general one.
        batsEventProcessor.outputToBats(this)
    }

    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
                adErrorBatsData.toParamsMap()).combineWith(
                commonSapiBatsData.loggingObject)

}
