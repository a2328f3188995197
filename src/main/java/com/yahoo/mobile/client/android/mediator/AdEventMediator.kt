package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdEventMediatorI
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.yahoo.mobile.client.android.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent

/**
 * Follows the ad playback phases of a break item (SapiBreakItem holds it): each ad telemetry event
 * goes to the current phase, which hands it on to the ads delegate or reports it as arriving in the
 * wrong phase. A new mediator is not in an ad.
 */
class AdEventMediator : AdEventMediatorI {

    var state: IAdPlaybackPhaseState = NotInAdState(this)
        private set

    fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) =
        state.processAdStartEvent(adStartEvent, skyhighAdsDelegate)

    fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) =
        state.processAdCompleteEvent(adCompleteTelemetryEvent, skyhighAdsDelegate)

    fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) =
        state.processAdIncompleteEvent(videoIncompleteWithBreakItemEvent, skyhighAdsDelegate)

    fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) =
        state.processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)

    fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) =
        state.processVideoErrorEvent(videoErrorEvent, skyhighAdsDelegate)

    fun changeStateToNotInAdState() {
        state = NotInAdState(this)
    }

    /**
     * The ad started: the new phase takes the start event.
     */
    fun changeStateToAdPlaybackSuccessState(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        state = AdPlaybackSuccessState(this)
        state.processAdStartEvent(adStartEvent, skyhighAdsDelegate)
    }

    fun changeStateToNoAdFoundState(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        state = NoAdFoundState(this)
        state.processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)
    }

    fun changeStateToNoOpportunityState(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        state = NoOpportunityState(this)
        state.processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)
    }

    /**
     * The break's ad failed before it started: the error goes out as an ad error of an ad not
     * completed, and the break is over.
     */
    fun changeStateToAdPlaybackFailureState(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent)
        changeStateToNotInAdState()
    }

    /**
     * An event came in a phase that does not expect it: it is reported with that phase, and every
     * later event is only logged.
     */
    fun changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
        playbackPhaseState: PlaybackPhaseState,
        telemetryEvent: TelemetryEventWithMediaItem,
        skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>,
        reason: String = "telemetry event sent in wrong state"
    ) {
        skyhighAdsDelegate.sendEventInWrongState(reason, playbackPhaseState.name, telemetryEvent)
        state = IllegalState(this)
    }
}
