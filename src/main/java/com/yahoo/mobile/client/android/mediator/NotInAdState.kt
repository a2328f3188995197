/*
 * Turns ad telemetry events that arrive while the player is outside an ad into state changes on
 * the mediator. An ad start moves to the playback-success state and a video error moves to the
 * playback-failure state. A no-ad-found event is routed by its break item's ad type to the
 * no-ad-found or no-opportunity state. Completion and incompletion events are out of sequence
 * here, so they go to the illegal state tagged NOT_IN_AD_STATE. The class keeps no state beyond
 * the mediator reference and passes the Skyhigh delegate through on every transition.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.ad.client.model.AdType
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate

/**
 * Class that represents the state when the player is not in an ad.
 *
 * @constructor
 *
 * This takes adEventMediator on which the state operation occurs.
 *
 * @param adEventMediator The adEventMediator on which the state operations occur.
 *
 */
class NotInAdState(override var adEventMediator: AdEventMediator) : IAdPlaybackPhaseState {
    /**
     * No ad has started in this state, so a completion is out of order; NOT_IN_AD_STATE tells the
     * mediator which phase received it.
     */
    override fun processAdCompleteEvent(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>,
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NOT_IN_AD_STATE, adCompleteTelemetryEvent, skyhighAdsDelegate)
    }

    /**
     * An incomplete ad is just as impossible before any ad starts, so it takes the same
     * illegal-state path as a completion.
     */
    override fun processAdIncompleteEvent(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>,
    ) {
        adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(PlaybackPhaseState.NOT_IN_AD_STATE, videoIncompleteWithBreakItemEvent, skyhighAdsDelegate)
    }

    /**
     * An ad start is the normal way out of this state.
     */
    override fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToAdPlaybackSuccessState(adStartEvent, skyhighAdsDelegate)
    }

    override fun processHadOpportunityNoAdResponseEvent(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>,
    ) {
        // The unchecked cast throws if the break item is null or is not a SapiBreakItem, before
        // any transition happens.
        val sapiBreakItem = hadAdOpportunityYetNoAdFoundTelemetryEvent.breakItem as SapiBreakItem
        // Only NO_AD and NO_OPP describe a missing ad, so each gets its own state and every other
        // ad type is rejected.
        when (sapiBreakItem.getAdType()) {
            AdType.NO_AD -> {
                adEventMediator.changeStateToNoAdFoundState(hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)
            }
            AdType.NO_OPP -> {
                // no opportunity
                adEventMediator.changeStateToNoOpportunityState(hadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate)
            }
            else -> {
                // Any other ad type means a real ad was reported as not found; the extra "invalid
                // ad type" message separates this from a wrong-event rejection.
                adEventMediator.changeStateToIllegalStateWhenSentTelemetryEventInWrongState(
                    PlaybackPhaseState.NOT_IN_AD_STATE, hadAdOpportunityYetNoAdFoundTelemetryEvent,
                    skyhighAdsDelegate, "invalid ad type"
                )
            }
        }
    }

    /**
     * A video error outside an ad still counts as an ad playback failure, so it goes to the
     * failure state rather than being ignored.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        adEventMediator.changeStateToAdPlaybackFailureState(videoErrorEvent, skyhighAdsDelegate)
    }
}
