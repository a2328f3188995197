/*
 * Defines what each ad playback phase must provide: five handlers, one for each ad telemetry event
 * kind, plus a settable link back to the owning mediator. Every handler also receives the Skyhigh
 * ads delegate for SapiMediaItem.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate

/**
 * One ad playback phase of an [AdEventMediator]: it takes the ad telemetry events of the phase and
 * tells the mediator which phase follows.
 */
interface IAdPlaybackPhaseState {
    /**
     * This is a var, so implementations must accept reassignment; the phase is not tied to one
     * mediator at construction.
     */
    var adEventMediator: AdEventMediator

    /**
     * Every handler takes the same delegate type, so a caller can dispatch any event kind with a
     * single delegate reference.
     */
    fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>)

    fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>)

    fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>)

    fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>)

    fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>)
}
