package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate

/**
 * The ad events of an ad telemetry event that the ad event mediator lets through.
 */
fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(telemetryEvent: TelemetryEventWithMediaItem) =
    sendAdEvents(telemetryEvent)

/**
 * A break that had no ad opportunity.
 */
fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventForNoOpportunity(event: HadAdOpportunityYetNoAdFoundTelemetryEvent) =
    sendNoOpportunity(event)

/**
 * A playback error during an ad: the ad error, then the ad as not completed.
 */
fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent: VideoErrorEvent) =
    sendAdErrorAndNotCompleted(videoErrorEvent)
