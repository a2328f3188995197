/*
 * Absorbs telemetry events once the mediator has detected an event sent in the wrong state. The
 * other states report such events through
 * changeStateToIllegalStateWhenSentTelemetryEventInWrongState. Each of the five handlers writes
 * the same warning under this class's TAG and returns. None of them calls the delegate or changes
 * the mediator's state, so no handler in this class leaves the illegal state.
 */
package com.yahoo.mobile.client.android.mediator

import android.util.Log
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate

/**
 * State reached after a telemetry event arrived in the wrong state; every event is only logged
 */
class IllegalState constructor(override var adEventMediator: AdEventMediator): IAdPlaybackPhaseState {

    /**
     * Log.w records the out-of-order ad completion at warning level and does not throw.
     */
    override fun processAdCompleteEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        Log.w(this.TAG, "should not be here")
    }

    override fun processAdIncompleteEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        Log.w(this.TAG, "should not be here")
    }

    override fun processAdStartEvent(adStartEvent: AdStartEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        Log.w(this.TAG, "should not be here")
    }

    override fun processHadOpportunityNoAdResponseEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        Log.w(this.TAG, "should not be here")
    }

    /**
     * Even a video error is only logged here, unlike the ad-playing state, where it ends the
     * phase.
     */
    override fun processVideoErrorEvent(videoErrorEvent: VideoErrorEvent, skyhighAdsDelegate: SkyhighAdsDelegate<SapiMediaItem>) {
        Log.w(this.TAG, "should not be here")
    }
}
