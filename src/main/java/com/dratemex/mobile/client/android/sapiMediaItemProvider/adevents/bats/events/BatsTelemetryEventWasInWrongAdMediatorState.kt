/*
 * Carries the data of a telemetry event that did not match the ad mediator's state, so that a BATS
 * processor can send it. process hands the event over, and the event supplies its fixed beaconName
 * and the map that transformForBats builds.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The beacon of a telemetry event that did not fit the ad mediator's state.
 */
data class BatsTelemetryEventWasInWrongAdMediatorState(override val commonSapiBatsData: CommonSapiBatsData,
        val telemetryEventWasInWrongStateBatsData: TelemetryEventWasInWrongStateBatsData) : BatsAdEvent {
    override val beaconName: String = AdBeaconName.TELEMETRY_EVENT_IN_WRONG_AD_MEDIATOR_STATE.beaconName

    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }

    /**
     * Same layout as the click and completion beacons: common params first, then this event's own
     * values from telemetryEventWasInWrongStateBatsData, then the common logging object.
     */
    override fun transformForBats(): Map<String, Any?> =
        commonSapiBatsData.toParamsMap().combineWith(
            telemetryEventWasInWrongStateBatsData.toParamsMap()).combineWith(
            commonSapiBatsData.loggingObject)
}
