package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

/**
 * Why a telemetry event did not fit the ad mediator's state, and which state that was.
 */
data class TelemetryEventWasInWrongStateBatsData(
    val reason: String,
    val playbackPhaseState: String
) : BatsAdData {

    override fun toParamsMap(): Map<String, Any?> = mapOf(
        "reason" to reason,
        "playbackPhaseState" to playbackPhaseState
    )
}
