/*
 * Handles telemetry after an ad opportunity produced no ad, where the only accepted event is the
 * opportunity-without-ad report. That event is forwarded to skyhighAdsDelegate, and the mediator
 * then returns to the not-in-ad state. The other four events go to the mediator's wrong-state
 * transition, tagged NO_AD_FOUND_STATE. For example, an AdStartEvent arriving here moves the
 * mediator toward the illegal state, where later events are only logged by IllegalState.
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

/**
 * State to handle no ad found phase for telemetry events sent from Video Sdk
 */
class NoAdFoundState constructor(override var adEventMediator: AdEventMediator): IAdPlaybackPhaseState {

    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        // Rejected events are not forwarded from this state. The event and the delegate are handed
        // to the mediator together with the NO_AD_FOUND_STATE tag.
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, adCompleteTelemetryEvent, skyhighAdsDelegate)
    }

    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, videoIncompleteWithBreakItemEvent, skyhighAdsDelegate)
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, adStartEvent, skyhighAdsDelegate)
    }

    /**
     * Forwarding comes before the state change, so the event is processed while this state is
     * still current.
     */
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_AD_FOUND_STATE, videoErrorEvent, skyhighAdsDelegate)
    }
}
