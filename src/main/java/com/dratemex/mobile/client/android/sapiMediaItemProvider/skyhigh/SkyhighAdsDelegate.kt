/*
 * Turns player telemetry events into ad beacons. Each public method picks the ad event classes for
 * its case, builds their shared inputs with inputsOf, and has each event process itself through
 * the VAST processor, the bats processor or both. The two processors live in the companion object,
 * so they are set once from outside and shared by every delegate instance. A method whose needed
 * processor is still null returns without sending anything.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import android.util.Log
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdNotCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.HadAdOpportunityYetNoAdFoundEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.NoAdFoundWithOpportunityNotTaken
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.TelemetryEventWasInWrongAdMediatorState
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdDeliveredEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdStartedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import java.util.Random

/**
 * The ads delegate of SAPI media items whose ads Skyhigh resolves: it turns the ad telemetry events
 * that the ad event mediator lets through into the ad events, sent to BATS and to the VAST trackers
 * through the processors that SkyhighInit sets. Without processors the events are dropped.
 */
class SkyhighAdsDelegate<T : SapiMediaItem> : AdsDelegate<T> {

    companion object {
        private const val TAG = "SkyhighAdsDelegate"
        /**
         * One Random, shared by all instances, puts a fresh number into each inputs object.
         */
        private val RANDOM = Random()

        /**
         * JvmStatic exposes the accessors as static methods for Java callers; both processors
         * start as null.
         */
        @JvmStatic
        var vastEventProcessor: VastEventProcessor? = null

        @JvmStatic
        var batsEventProcessor: BatsEventProcessor? = null
    }

    /**
     * Ad start, ad complete, ad incomplete and had-opportunity-yet-no-ad events; any other event
     * is only logged.
     */
    fun sendAdEvents(event: TelemetryEventWithMediaItem) {
        // Reading the mutable companion properties into locals keeps them non-null for the rest of
        // the call. Both must be set before any event here is sent, including events that use only
        // the bats processor.
        val vast = vastEventProcessor ?: return
        val bats = batsEventProcessor ?: return
        val inputs = inputsOf(event)
        // An AdStartEvent sends four events, three to bats and one to VAST. A
        // VideoIncompleteWithBreakItemEvent sends only the not-completed event to bats. An event
        // of any other type sends nothing and only logs its type.
        when (event) {
            is AdStartEvent -> sendAdStarted(inputs, vast, bats)
            is AdCompleteTelemetryEvent -> AdCompletedEvent(inputs).process(vast, bats)
            is VideoIncompleteWithBreakItemEvent -> AdNotCompletedEvent(inputs).process(bats)
            is HadAdOpportunityYetNoAdFoundTelemetryEvent -> HadAdOpportunityYetNoAdFoundEvent(inputs).process(vast, bats)
            else -> Log.w(TAG, "no ad event for ${event.type()}")
        }
    }

    /**
     * A break with no ad opportunity: only the BATS opportunity beacon goes.
     */
    fun sendNoOpportunity(event: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
        // Needs only the bats processor, so it still sends while the VAST processor is unset.
        val bats = batsEventProcessor ?: return
        NoAdFoundWithOpportunityNotTaken(inputsOf(event)).process(bats)
    }

    /**
     * A playback error during an ad: the ad error, then the ad as not completed.
     */
    fun sendAdErrorAndNotCompleted(event: VideoErrorEvent) {
        val vast = vastEventProcessor ?: return
        val bats = batsEventProcessor ?: return
        val inputs = inputsOf(event)
        // A null error code or error string goes out as an empty string. The error is processed
        // before the not-completed event, and both use the same inputs.
        AdErrorEvent(event.errorCode ?: "", event.errorString ?: "", inputs).process(vast, bats)
        AdNotCompletedEvent(inputs).process(bats)
    }

    /**
     * An event that reached the ad event mediator in a state that does not expect it.
     */
    fun sendEventInWrongState(reason: String, playbackPhaseState: String, event: TelemetryEventWithMediaItem) {
        val bats = batsEventProcessor ?: return
        TelemetryEventWasInWrongAdMediatorState(reason, playbackPhaseState, inputsOf(event)).process(bats)
    }

    private fun sendAdStarted(inputs: CommonSapiDataBuilderInputs, vast: VastEventProcessor, bats: BatsEventProcessor) {
        val breakItem = inputs.breakItem
        // All four ad start events come from one inputs object and one built bats data, so they
        // share the same session ids and random number.
        val commonBatsData = inputs.build()
        // The opportunity event also carries the break item's ad initialization and ad resolution
        // latencies.
        BatsAdOpportunityEvent(commonBatsData, AdOpportunityBatsData(
                breakItem.getAdInitializationLatencyMs(), breakItem.getAdResolutionLatencyMs())).process(bats)
        BatsAdCallEvent(commonBatsData).process(bats)
        BatsAdDeliveredEvent(commonBatsData, AdDeliveredBatsData(null, null)).process(bats)
        // Fires the break item's opportunity, impression and start tracking URLs, with VAST data
        // built from an empty list and the same inputs.
        VastAdStartedEvent(breakItem.getOpportunityTrackingUrls(), breakItem.getImpressionTrackingUrls(),
                breakItem.getStartTrackingUrls(), CommonSapiVastDataBuilder(listOf(), inputs).build()).process(vast)
    }

    /**
     * The event's items and sessions with the provider config's site and region, and the player's
     * fixed values as the video analytics send them.
     */
    private fun inputsOf(event: TelemetryEventWithMediaItem): CommonSapiDataBuilderInputs {
        val config = SapiMediaItemProviderConfig.getInstance()
        // The casts throw unless the media item is a SapiMediaItem and the break item a
        // SapiBreakItem, so only events that carry both can be handled.
        val mediaItem = event.mediaItem as SapiMediaItem
        val videoSession = event.videoSession
        // Missing pieces fall back to fixed values. With no player session, the dimensions are -1
        // by -1 and the player session id is empty. With no video session, the session id is
        // empty, the state is "unmuted" and autoplay is false. Any null config string or streaming
        // URL becomes an empty string. The random number runs from 0 to Int.MAX_VALUE minus one
        // and is drawn anew on each call.
        return CommonSapiDataBuilderInputs(
                mediaItem,
                event.breakItem as SapiBreakItem,
                event.playerSession?.playerDimensions ?: PlayerDimensions(-1, -1),
                "V",
                event.type(),
                videoSession?.videoSessionId ?: "",
                event.playerSession?.playerSessionId ?: "",
                config.applicationSpaceId ?: "",
                config.site ?: "",
                config.region ?: "",
                mediaItem.source?.streamingUrl ?: "",
                "exoplayer2",
                config.playerVersion ?: "",
                "vsdk-android",
                "app",
                false,
                config.bucketGroup,
                if (videoSession?.isMuted == true) "muted" else "unmuted",
                videoSession?.isAutoplay ?: false,
                RANDOM.nextInt(Int.MAX_VALUE),
                0)
    }
}
