package com.dratemex.mobile.ad.client.resolver

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.model.AdBreak
import com.dratemex.mobile.ad.client.model.AdV1
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo

/**
 * Resolves the ads of a media item's breaks from the ad service. Each call returns a signal that
 * cancels it, and reports to its listener.
 */
interface AdResolver {

    /**
     * Receives the results of a resolution; both callbacks do nothing unless overridden.
     */
    interface Listener {
        fun onAdBreaksAvailable(refId: String, adBreaks: Map<String, MutableList<AdBreak>>, errorInfo: ErrorInfo,
                                adResolutionStats: AdResolutionStats) {
        }

        fun onAdsAvailable(refId: String, ads: MutableList<AdV1>, errorInfo: ErrorInfo,
                           adResolutionStats: AdResolutionStats) {
        }
    }

    fun prepareAndMayResolveAdBreaks(refId: String, adConfig: String, clientConfig: ClientConfig, resolve: String,
                                     listener: Listener): CancellationSignal

    fun resolveAdBreaks(refId: String, adBreaks: MutableList<AdBreak>, clientConfig: ClientConfig,
                        listener: Listener): CancellationSignal
}
