/*
 * Reports an ad playback failure with the player's error code and message. BATS gets four kinds of
 * events in a fixed order: an opportunity event with initialization and resolution latencies, one
 * fallback event per fallback logging entry, an ad call event, and then the error event itself.
 * VAST then gets a single error event carrying the opportunity and error tracking URLs plus the
 * player error code.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallFallbackEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdErrorEvent

internal data class AdErrorEvent(val playerErrorCode: String,
                                 val playerErrorString: String,
                                 val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {

    /**
     * Both values have private setters, so code outside the companion can read them but not
     * reassign them.
     */
    companion object {
        var TAG = "AdErrorEvent"
            private set
        var MEDIA_PLAYBACK_ERROR_CODE = "114"
            private set
    }

    fun process(vastEventProcessor: VastEventProcessor, batsEventProcessor: BatsEventProcessor) {
        val commonBatsData = commonSapiDataBuilderInputs.build()
        val breakItem = commonSapiDataBuilderInputs.breakItem
        BatsAdOpportunityEvent(commonBatsData, AdOpportunityBatsData(
                breakItem.getAdInitializationLatencyMs(), breakItem.getAdResolutionLatencyMs())).process(batsEventProcessor)

        // One fallback event is sent per entry, in list order; an empty list sends none and moves
        // straight on to the ad call event.
        commonBatsData.fallbackLoggingObject.forEach { data ->
            BatsAdCallFallbackEvent(commonBatsData, data).process(batsEventProcessor)
        }
        BatsAdCallEvent(commonBatsData).process(batsEventProcessor)
        // The fixed MEDIA_PLAYBACK_ERROR_CODE is sent next to the player's own code and message,
        // so every error from this path carries the same third value.
        BatsAdErrorEvent(commonBatsData, AdErrorBatsData(playerErrorCode, playerErrorString,
                MEDIA_PLAYBACK_ERROR_CODE)).process(batsEventProcessor)

        // The shared VAST data is built with an empty URL list, because the tracking URLs for this
        // event are passed to VastAdErrorEvent separately below.
        val commonVastData = CommonSapiVastDataBuilder(listOf(),
                commonSapiDataBuilderInputs).build()
        VastAdErrorEvent(breakItem.getOpportunityTrackingUrls(), breakItem.getErrorTrackingUrls(),
                playerErrorCode, commonVastData).process(vastEventProcessor)
    }
}
