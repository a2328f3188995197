package com.yahoo.mobile.client.android.analtyics.skyhigh

import android.content.Context
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.BatsEventProcessorImpl
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.VastEventProcessorImpl
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/**
 * Hands the Skyhigh ads delegate its processors once the media item provider has resolved one:
 * VAST trackers fire through the tracking workers, BATS beacons go out through the video analytics.
 */
class SkyhighInit(
    private val context: Context,
    featureManager: FeatureManager,
    private val snoopyManager: SnoopyManager,
    oathVideoConfig: OathVideoConfig
) : SapiMediaItemResponse.SkyhighAdsDelegateResolverListener {

    override fun onSkyhighAdsDelegateResolved() {
        SkyhighAdsDelegate.vastEventProcessor = VastEventProcessorImpl(context)
        SkyhighAdsDelegate.batsEventProcessor = BatsEventProcessorImpl(snoopyManager)
    }
}
