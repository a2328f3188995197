/*
 * Feeds a video player's telemetry into comScore streaming analytics through a behavior graph.
 * Each telemetry event enters the graph by updating telemetryEventMoment. A dispatch behavior
 * turns the event into a PlaybackState on playbackStateMoment and queues metadata updates. A
 * second behavior reacts to that state with notifyPlay, notifyPause or notifyEnd. All analytics
 * calls run as side effects, and a FINISHED state or missing input data detaches the extent from
 * both the player and the graph.
 */
package com.dratemex.mobile.client.android.comscore

import android.util.Log
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.comscore.ComscoreExtent.PlaybackState.*
import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType
import com.dratemex.mobile.client.android.comscore.extensions.createComscoreInputData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.behaviorgraph.Behavior
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.exception.BehaviorGraphException
import com.valsatec.mobile.client.android.behaveg.Globals

/**
 * @property playbackStateMoment a moment that tracks the playback state which ultimately governs comscore's behaviour
 * @property telemetryEventMoment a moment that updates on a telemetry event. This is DISPATCHED from the TelemetryListener.
 **/
class ComscoreExtent : Extent<ComscoreExtent> {

    companion object {
        /**
         * Log tag shared by every debug and warning message in this class.
         */
        const val tag = "ComscoreExtent"
    }

    /**
     * Kept so that detach can remove the same listener the constructor registered.
     */
    private val player : VDMSPlayer
    // Replaced with a new instance when a video completes.
    internal var streamingAnalytics: StreamingAnalytics
    /**
     * Receives any BehaviorGraphException caught by the dispatch behavior.
     */
    internal val emitter: SnoopyEmitter

    /**
     * Set by a pause request and cleared by the next PlayingEvent, so a PlayingEvent yields
     * PLAYING only when a pause preceded it.
     */
    internal var pendingPlay = false;

    private val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Each event becomes its own graph action, so the moment update and the behaviors that
            // demand it all run within that action.
            graph.action("updatingTelemetryResource") {
                telemetryEventMoment.update(event)
            }
        }
    }

    /**
     * the moments used in this extent.
     */
    val telemetryEventMoment: Moment<TelemetryEvent> = Moment(this)
    /**
     * Written only by the dispatch behavior and read only by the comscore behavior.
     */
    internal val playbackStateMoment: Moment<PlaybackState> = Moment(this)

    /**
     * @param vdmsPlayer the player whose telemetry events are being monitored
     * @param currentGraph the graph associated with this extent
     * @param comscoreStreamingAnalytics the instance of StreamingAnalytics used for analytics use cases
     * @param snoopyEmitter receives warnings about behavior graph errors
     *
     * @constructor enables player to receive events from the given graph. If [currentGraph] is not supplied,
     * the default graph is used.
     */
    constructor(vdmsPlayer: VDMSPlayer, currentGraph: Graph, comscoreStreamingAnalytics: StreamingAnalytics, snoopyEmitter: SnoopyEmitter) : super(currentGraph) {
        this.player = vdmsPlayer
        this.streamingAnalytics = comscoreStreamingAnalytics
        this.emitter = snoopyEmitter

        // The listener is registered before the behaviors exist and before the extent is added to
        // the graph.
        vdmsPlayer.addTelemetryListener(telemetryListener)
        createTelemetryDispatchBehavior()
        createComscoreBehavior()
        // Adding the extent changes the graph, so it is wrapped in an action; both behaviors were
        // made above and join the graph with the extent.
        currentGraph.action("addingComscoreExtent") { this.addToGraph() }
    }

    /**
     * @constructor enables the player to receive events from the default graph
     */
    constructor(vdmsPlayer: VDMSPlayer, comscoreStreamingAnalytics: StreamingAnalytics, snoopyEmitter: SnoopyEmitter) : this(vdmsPlayer, Globals.graph, comscoreStreamingAnalytics, snoopyEmitter)

    /**
     * Stops listening to the player's telemetry and removes this extent from the graph.
     */
    internal fun detach() {
        // Removing the listener first stops new actions from this player; this is called from
        // inside running behaviors, both on FINISHED and when input data is null.
        player.removeTelemetryListener(telemetryListener)
        removeFromGraph()
    }

    /**
     * The dispatch behavior writes these states; the comscore behavior handles PLAYING,
     * VIDEO_START and AD_START alike, while NOT_STARTED falls to its empty else branch.
     */
    enum class PlaybackState {
        NOT_STARTED, PAUSED, PLAYING, AD_START, AD_COMPLETE, VIDEO_START, VIDEO_COMPLETE, FINISHED
    }

    /**
     * Demands playbackStateMoment and supplies nothing, so it runs after the dispatch behavior
     * within any action that changes the state.
     */
    private fun createComscoreBehavior(): Behavior {
        return makeBehavior(listOf(playbackStateMoment), null, {
            if (playbackStateMoment.justUpdated) {
                // Every update in this class passes a non-null PlaybackState.
                val playbackState = playbackStateMoment.value!!
                when(playbackState) {
                    PLAYING, VIDEO_START, AD_START -> sideEffect("analyticsContentStartToComscore") {
                        streamingAnalytics.notifyPlay()
                        Log.d(tag, "invoked comscoreAnalytics.notifyPlay()")
                    }
                    PAUSED -> sideEffect("analyticsContentPauseToComscore") {
                        streamingAnalytics.notifyPause()
                        Log.d(tag, "invoked comscoreAnalytics.notifyPause() $streamingAnalytics" )
                    }
                    // An ad end closes the segment but keeps the current analytics instance,
                    // whereas VIDEO_COMPLETE below replaces it.
                    AD_COMPLETE -> sideEffect("analyticsContentEndToComscore") {
                        streamingAnalytics.notifyEnd()
                        Log.d(tag, "invoked comscoreAnalytics.notifyEnd() $streamingAnalytics")
                    }
                    VIDEO_COMPLETE -> {
                        sideEffect("analyticsContentEndToComscore") {
                            streamingAnalytics.notifyEnd()
                            Log.d(tag, "invoked comscoreAnalytics.notifyEnd() $streamingAnalytics")
                            // Later metadata and notify calls go to the new instance; for example,
                            // VIDEO_COMPLETE followed by a VideoStartedEvent applies CONTENT
                            // metadata to this new object.
                            streamingAnalytics = StreamingAnalytics()
                            Log.d(tag, "new StreamingAnalytics Instance: $streamingAnalytics")
                        }
                    }
                    FINISHED -> {
                        sideEffect("analyticsEndToComscore") {
                            streamingAnalytics.notifyEnd()
                            Log.d(tag, "Player Released Started: $streamingAnalytics")
                        }
                        // Called directly in the behavior, not inside a side effect, unlike the
                        // notifyEnd above.
                        detach()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Supplies playbackStateMoment from telemetryEventMoment, which orders it ahead of
     * createComscoreBehavior in each action.
     */
    private fun createTelemetryDispatchBehavior(): Behavior {
        return makeBehavior(
            listOf(telemetryEventMoment),
            listOf(playbackStateMoment),
            {
                if (telemetryEventMoment.justUpdated) {
                    val event = telemetryEventMoment.value
                    try {
                        when (event) {
                            is VideoStartedEvent -> {
                                // A null result means no usable input, and the elvis branch
                                // detaches the extent instead of changing state.
                                val comscoreDataInputs = event.createComscoreInputData()
                                comscoreDataInputs?.let {
                                    // Side effects run in the order they are created, so this
                                    // metadata is set before the comscore behavior's notifyPlay
                                    // side effect for VIDEO_START.
                                    sideEffect("videoContentMetadata") {
                                        applyMetadata(ComscoreDataType.CONTENT, comscoreDataInputs)
                                    }
                                    playbackStateMoment.update(VIDEO_START)
                                } ?: detach()
                            }
                            is AdStartEvent -> {
                                val comscoreDataInputs = event.createComscoreInputData()
                                comscoreDataInputs?.let {
                                    sideEffect("csaiAdMetadata") {
                                        applyMetadata(ComscoreDataType.CSAI_AD, comscoreDataInputs)
                                    }
                                    playbackStateMoment.update(AD_START)
                                } ?: detach()
                            }
                            is LiveInStreamBreakItemStartedEvent -> {
                                val comscoreDataInputs = event.createComscoreInputData()
                                comscoreDataInputs?.let {
                                    sideEffect("ssaiAdMetadata") {
                                        applyMetadata(ComscoreDataType.SSAI_AD, comscoreDataInputs)
                                    }
                                    playbackStateMoment.update(AD_START)
                                } ?: detach()
                            }
                            is ContentChangedEvent -> {
                                // Only live content outside an ad is reported here; any other
                                // content change leaves the state untouched.
                                if (event.isLive && !event.isPlayingAd) {
                                    val comscoreInputs = event.createComscoreInputData()
                                    comscoreInputs?.let {
                                        sideEffect("contentMetadata"){
                                            applyMetadata(ComscoreDataType.CONTENT, comscoreInputs)
                                        }
                                        playbackStateMoment.update(VIDEO_START)
                                    } ?: detach()
                                }
                            }
                            is PlayingEvent -> if (pendingPlay){
                                playbackStateMoment.update(PLAYING)
                                pendingPlay = false
                            }
                            is VideoCompletedEvent -> playbackStateMoment.update(VIDEO_COMPLETE)
                            is AdCompleteTelemetryEvent, is LiveInStreamBreakItemEndedEvent -> playbackStateMoment.update(
                                AD_COMPLETE
                            )
                            is PauseRequestedEvent -> {
                                // The flag is raised before the state update, so the next
                                // PlayingEvent is turned into PLAYING.
                                pendingPlay = true
                                playbackStateMoment.update(PAUSED)
                            }
                            is PlayerReleasedEvent, is VideoErrorEvent -> playbackStateMoment.update(FINISHED)
                        }
                    } catch (e: BehaviorGraphException){
                        // A graph exception from a moment update or sideEffect call is caught
                        // here, and logging is deferred to a side effect so it runs only after the
                        // behavior completes.
                        sideEffect("behaviorGraphException"){
                            emitter.logSnoopyWarning(e)
                            Log.w(tag, "BehaviorGraphException: $e")
                        }
                    }
                }
            }
        )
    }

    /**
     * Runs inside side effects, so it targets whichever StreamingAnalytics instance is current
     * when the effect executes.
     */
    internal fun applyMetadata(comscoreDataType: ComscoreDataType, comscoreDataInputs: ComscoreDataInputs) {
        // The data type chooses how the inputs are shaped: CONTENT, CSAI_AD or SSAI_AD.
        val data = comscoreDataInputs.buildFor(comscoreDataType)
        // The media type comes from contentType, and the custom labels come from
        // transformForComscore on the same data.
        streamingAnalytics.setMetadata(
            ContentMetadata
                .Builder()
                .mediaType(data.contentType)
                .customLabels(data.transformForComscore())
                .build()
        )
    }
}
