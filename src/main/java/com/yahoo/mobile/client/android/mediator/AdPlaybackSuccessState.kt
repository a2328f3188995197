/*
 * Reacts to player telemetry while an ad is playing. It is one of the IAdPlaybackPhaseState
 * implementations that AdEventMediator switches between. Each handler forwards the event to
 * skyhighAdsDelegate through a package-level helper. When the event ends the ad, the handler then
 * asks the mediator to move to the not-in-ad state. The opportunity-without-ad event instead goes
 * to the mediator's wrong-state transition.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.yahoo.mobile.client.android.processTelemetryEvent
import com.yahoo.mobile.client.android.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent

/**
 * State to handle ad playback phase for telemetry events sent from Video Sdk
 */
class AdPlaybackSuccessState constructor(override var adEventMediator: AdEventMediator): IAdPlaybackPhaseState {

    /**
     * A completed ad closes the playback phase. The event is forwarded first, while the mediator
     * still holds this state, and only then is the state switched.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEvent(adCompleteTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    /**
     * An incomplete ad ends the phase the same way a completion does: forward first, then switch
     * to the not-in-ad state.
     */
    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEvent(videoIncompleteWithBreakItemEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        // an ad start during ad playback leaves the state unchanged
        skyhighAdsDelegate.processTelemetryEvent(adStartEvent)
    }

    // an opportunity-without-ad event is not expected while an ad is playing
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        // The event is not forwarded from here. It is handed to the mediator together with the
        // AD_PLAYBACK_SUCCESS_STATE tag and the delegate, and the mediator performs the move to
        // the illegal state.
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE, hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)
    }

    /**
     * A video error also ends the phase, but it is forwarded through the video-error helper
     * instead of processTelemetryEvent.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent)
        adEventMediator.changeStateToNotInAdState()
    }
}
