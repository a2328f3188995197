/*
 * Turns player callbacks and telemetry events into behavior-graph moments, then derives a single
 * playback state from them and logs each change back to the player. The listener and the collector
 * wrap each incoming event in its own graph action that updates one Moment, or, for a released
 * player, updates the shared Globals.allPlayersExtent. The behaviors built in init form a chain:
 * play intention and playback progress are derived separately, combined into
 * playbackStateStateEvent, and a final behavior turns each change of that state into a logged
 * PlaybackStateChangedEvent. Construction registers the listener with the player and announces
 * this extent on the all-players extent.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.State

/**
 * @property playbackStateStateEvent the [PlaybackState] derived from the play intention and progress states
 * @property vdmsPlayerListener basically a way for the default analytics to send events to this extent
 * @property analyticsCollector basically a way for the default analytics to process telemetry events
 */
class VDMSPlayerExtent @JvmOverloads constructor(val vdmsPlayer: VDMSPlayer, graph:Graph = Globals.graph) : Extent<VDMSPlayerExtent>(graph) {

    /**
     * Starts at INITIAL, and no behavior ever sets it back to INITIAL, so that value only means no
     * progress moment has arrived yet.
     */
    val playbackProgressStateEvent = State(this, PlaybackProgressState.INITIAL)

    val videoProgressMomentEvent: Moment<VideoProgressEvent> = Moment(this)
    val renderedFirstFrameMomentEvent = Moment<Any?>(this)
    val stalledMomentEvent = Moment<Any?>(this)
    val pausedMomentEvent = Moment<Any?>(this)
    val videoErrorMomentEvent: Moment<VideoErrorEvent> = Moment(this)
    val playCompleteMomentEvent =  Moment<Any?>(this)

    /**
     * Records whether the user or autoplay last asked to play (RESUMED) or playback was stopped by
     * a pause tap, an error or completion (PAUSED).
     */
    val playbackPlayIntentionStateEvent = State(this, PlaybackPlayIntentionState.INITIAL, "playbackPlayIntentionStateEvent")

    val playTapMomemtEvent: Moment<PlayPauseTapEvent> = Moment(this)
    val autoPlayMomentEvent: Moment<PlayingEvent> = Moment(this)
    val pauseTapMomemtEvent: Moment<PlayPauseTapEvent> = Moment(this)

    val playbackStateStateEvent = State(this, PlaybackState.UNKNOWN)

    /**
     * Player callbacks arrive here and are pushed into the graph, each wrapped in its own action.
     */
    val vdmsPlayerListener : VDMSPlayerListener = object : VDMSPlayerListener {
        override fun onEvent(event: TelemetryEvent) {
            // Telemetry does not open an action here; the event is handed to its own
            // processTelemetryEvent along with analyticsCollector.
            event.processTelemetryEvent(analyticsCollector)
        }

        override fun onPaused() {
            // A separate action per callback means the moment reads justUpdated only while that
            // action's behaviors run.
            graph.action("onPaused") {
                pausedMomentEvent.update(null)
            }
        }

        override fun onPlayComplete() {
            graph.action("onPlayComplete") {
                playCompleteMomentEvent.update(null)
            }
        }

        override fun onRenderedFirstFrame() {
            graph.action("onRenderedFirstFrame") {
                renderedFirstFrameMomentEvent.update(null)
            }
        }

        override fun onStall() {
            graph.action("onStall") {
                stalledMomentEvent.update(null)
            }
        }
    }

    val analyticsCollector = object : AnalyticsCollector {
        override fun processTelemetryEvent(playerReleasedEvent: PlayerReleasedEvent) {
            graph.action("PlayerReleasedEvent") {
                // Removal is published on the shared all-players extent rather than on this
                // extent's own resources.
                Globals.allPlayersExtent.playerExtentJustRemoved.update(this@VDMSPlayerExtent)
            }
        }

        override fun processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
            graph.action("VideoProgressEvent") {
                videoProgressMomentEvent.update(videoProgressEvent)
            }
        }

        override fun processTelemetryEvent(playPauseTapEvent: PlayPauseTapEvent) {
            // Any action string other than "play", including an unexpected one, is treated as a
            // pause tap.
            if (playPauseTapEvent.action == "play") {
                graph.action("playPauseTapEvent") {
                    playTapMomemtEvent.update(playPauseTapEvent)
                }
            } else {
                graph.action("playPauseTapEvent") {
                    pauseTapMomemtEvent.update(playPauseTapEvent)
                }
            }

        }

        override fun processTelemetryEvent(playingEvent: PlayingEvent) {
            graph.action("autoPlayMomentEvent") {
                autoPlayMomentEvent.update(playingEvent)
            }
        }

        override fun processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
            graph.action("videoErrorMomentEvent") {
                videoErrorMomentEvent.update(videoErrorEvent)
            }
        }
    }


    enum class PlaybackProgressState {
        PROGRESSING,
        NOTPROGRESSING,
        INITIAL,
    }

    enum class PlaybackPlayIntentionState {
        PAUSED,
        RESUMED,
        INITIAL,
    }

    init {
        makeBehavior(
            dependencies = listOf(playTapMomemtEvent,
                autoPlayMomentEvent,
                pauseTapMomemtEvent,
                videoErrorMomentEvent,
                playCompleteMomentEvent),
            value = listOf(playbackPlayIntentionStateEvent)) {
            // Branch order only matters if several of these moments update in the same action, in
            // which case play intent wins over pause.
            when {
                playTapMomemtEvent.justUpdated || autoPlayMomentEvent.justUpdated -> {
                    playbackPlayIntentionStateEvent.update(PlaybackPlayIntentionState.RESUMED, true)
                }
                // Errors and completion count as a loss of play intent, so a new play tap or
                // autoplay event is needed to return to RESUMED.
                pauseTapMomemtEvent.justUpdated ||
                videoErrorMomentEvent.justUpdated ||
                playCompleteMomentEvent.justUpdated ->
                    playbackPlayIntentionStateEvent.update(PlaybackPlayIntentionState.PAUSED, true)
            }
        }

        makeBehavior(
            dependencies = listOf(videoProgressMomentEvent, renderedFirstFrameMomentEvent,
                pausedMomentEvent, playCompleteMomentEvent, stalledMomentEvent, videoErrorMomentEvent),
            value = listOf(playbackProgressStateEvent)
        ) {
            // Error and completion moments feed both this behavior and the intention behavior, so
            // one completion sets NOTPROGRESSING and PAUSED in the same action, and the combined
            // behavior then yields PAUSED.
            when {
                videoProgressMomentEvent.justUpdated ||
                renderedFirstFrameMomentEvent.justUpdated ->
                    playbackProgressStateEvent.update(PlaybackProgressState.PROGRESSING, true)
                pausedMomentEvent.justUpdated ||
                playCompleteMomentEvent.justUpdated ||
                stalledMomentEvent.justUpdated ||
                videoErrorMomentEvent.justUpdated ->
                    playbackProgressStateEvent.update(PlaybackProgressState.NOTPROGRESSING, true)
            }
        }

        makeBehavior(listOf(playbackPlayIntentionStateEvent, playbackProgressStateEvent), listOf(playbackStateStateEvent)) {
            // Without this guard, the combined state would be recomputed even when neither input
            // changed.
            if (playbackPlayIntentionStateEvent.justUpdated || playbackProgressStateEvent.justUpdated) {

                when {
                    // Example: a play tap while progress is still INITIAL matches no branch, so
                    // the state stays UNKNOWN until the first frame or a progress event gives
                    // PLAYING; a later stall then gives WAITING.
                    PlaybackProgressState.PROGRESSING == playbackProgressStateEvent.value && PlaybackPlayIntentionState.RESUMED == playbackPlayIntentionStateEvent.value -> playbackStateStateEvent.update(
                        PlaybackState.PLAYING, true)
                    PlaybackProgressState.NOTPROGRESSING == playbackProgressStateEvent.value && PlaybackPlayIntentionState.RESUMED == playbackPlayIntentionStateEvent.value -> playbackStateStateEvent.update(
                        PlaybackState.WAITING, true)
                    PlaybackProgressState.NOTPROGRESSING == playbackProgressStateEvent.value && PlaybackPlayIntentionState.PAUSED == playbackPlayIntentionStateEvent.value ->  playbackStateStateEvent.update(
                        PlaybackState.PAUSED, true)
                    // progressing while paused leaves the playback state unchanged
                    PlaybackProgressState.PROGRESSING == playbackProgressStateEvent.value && PlaybackPlayIntentionState.PAUSED == playbackPlayIntentionStateEvent.value -> {

                    }
                }
            }
        }

        makeBehavior(
            dependencies = listOf(playbackStateStateEvent),
            value = null
        ) {
            // A behavior with no output resources, used only to emit side effects.
            if (playbackStateStateEvent.justUpdated) {
                val currentPlaybackState = playbackStateStateEvent.value
                // traceValue is the value from before this action, so a stall while playing logs
                // the pair WAITING and PLAYING.
                val prevPlaybackState = playbackStateStateEvent.traceValue
                // The graph defers the side effect until the action's behaviors have finished, so
                // the player is called outside the state update.
                sideEffect("sendPlaybackStateChangedEvent") {
                    vdmsPlayer.logEvent(PlaybackStateChangedEvent(currentPlaybackState, prevPlaybackState))
                }
            }
        }

        // The listener is attached only after every behavior exists, so no player callback can
        // reach the graph before the derivations are in place.
        vdmsPlayer.addVDMSPlayerListener(vdmsPlayerListener)

        // Uses Globals.action rather than graph.action, updating the shared all-players extent
        // with this player extent.
        Globals.action("playerExtentJustAdded") {
            Globals.allPlayersExtent.playerExtentJustAdded.update(this)
        }

    }
}
