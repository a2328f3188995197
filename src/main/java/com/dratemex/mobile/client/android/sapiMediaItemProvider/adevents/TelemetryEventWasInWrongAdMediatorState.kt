/*
 * Reports telemetry that arrived while the ad mediator was in an unexpected state. The caller's
 * reason and playback phase text are wrapped with the common data built from the shared inputs and
 * sent to the processor as a single BATS event.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsTelemetryEventWasInWrongAdMediatorState

class TelemetryEventWasInWrongAdMediatorState(
    val reason: String,
    val playbackPhaseState: String,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    fun process(batsEventProcessor: BatsEventProcessor) {
        val commonData = commonSapiDataBuilderInputs.build()
        val inWrongStateData = TelemetryEventWasInWrongStateBatsData(reason, playbackPhaseState)
        BatsTelemetryEventWasInWrongAdMediatorState(commonData, inWrongStateData).process(batsEventProcessor)
    }
}
