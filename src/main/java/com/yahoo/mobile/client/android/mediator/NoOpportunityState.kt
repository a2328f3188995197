/*
 * Handles telemetry for the phase in which no ad opportunity arose, and accepts the same single
 * event as the no-ad-found state. That opportunity-without-ad event is processed through
 * processTelemetryEventForNoOpportunity rather than the generic processTelemetryEvent. The
 * mediator then returns to the not-in-ad state. Ad start, completion, incompletion and video error
 * are reported to the mediator as wrong-state events tagged NO_OPPORTUNITY_STATE.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.yahoo.mobile.client.android.processTelemetryEventForNoOpportunity

/**
 * State to handle no opportunity phase for telemetry events sent from Video Sdk
 */
class NoOpportunityState constructor(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {

    /**
     * The tag passed here differs from the one NoAdFoundState passes. It is the only argument that
     * distinguishes the two states' rejections of the same event.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_OPPORTUNITY_STATE, adCompleteTelemetryEvent, skyhighAdsDelegate)
    }

    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_OPPORTUNITY_STATE, videoIncompleteWithBreakItemEvent, skyhighAdsDelegate)
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_OPPORTUNITY_STATE, adStartEvent, skyhighAdsDelegate)
    }

    /**
     * This is the same event type that NoAdFoundState accepts, but it goes through the
     * no-opportunity helper. The state switch happens only after the delegate has been called.
     */
    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        skyhighAdsDelegate.processTelemetryEventForNoOpportunity(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        adEventMediator.changeStateToNotInAdState()
    }

    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NO_OPPORTUNITY_STATE, videoErrorEvent, skyhighAdsDelegate)
    }

}
