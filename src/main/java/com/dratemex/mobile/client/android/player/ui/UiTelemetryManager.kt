package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Sends what the user does with the player's controls to the player's telemetry.
 */
class UiTelemetryManager {

    /** A scrub (or a double-tap seek) from [fromPositionMs] to [toPositionMs] at [timeMs] (elapsed realtime). */
    fun logPlaybackScrub(player: VDMSPlayer, timeMs: Long, fromPositionMs: Long, toPositionMs: Long, scrubEventType: ScrubEventType) {
        player.logEvent(PlaybackScrubEvent(timeMs, fromPositionMs, toPositionMs, scrubEventType))
    }
}
