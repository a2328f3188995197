package com.yahoo.mobile.client.android.mediator

/**
 * The phase that a telemetry event arrived in, as the wrong-state beacon names it.
 */
enum class PlaybackPhaseState {
    NOT_IN_AD_STATE,
    AD_PLAYBACK_SUCCESS_STATE,
    NO_AD_FOUND_STATE,
    NO_OPPORTUNITY_STATE
}
