/*
 * Forwards ad requests to an AdResolver along with the shared ClientConfig, and relays resolver
 * results to every listener registered through addAdResolverListener. prepareAndMayResolveAdBreaks
 * first writes the experience name and size into that config and then delegates to the resolver.
 * resolveAdBreaks reuses the same config object. Each entry point relays only one callback type:
 * the prepare path relays ad breaks, and the resolve path relays ads. The other callback on each
 * path goes to the interface's own default.
 */
package com.dratemex.mobile.ad.client

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.model.AdBreak
import com.dratemex.mobile.ad.client.model.AdV1
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver.AdResolver

class Skyhigh
constructor(private val clientConfig: ClientConfig, private val adResolver: AdResolver) {

    // Listeners are called in the order they were added. Adding the same listener twice makes it
    // fire twice, and nothing here removes listeners.
    private val listeners: MutableList<AdResolver.Listener> = mutableListOf()

    fun addAdResolverListener(adResolverListener: AdResolver.Listener) {
        listeners.add(adResolverListener)
    }

    fun prepareAndMayResolveAdBreaks(refId:String,
                                     adConfig: String,
                                     resolve: String,
                                     experienceName: String,
                                     height: Int,
                                     width: Int): CancellationSignal {
        // This runs before the delegate call, so the config passed on already carries these
        // values. The same mutated object is later passed by resolveAdBreaks.
        clientConfig.setConfigValues(experienceName, height, width)
        return adResolver.prepareAndMayResolveAdBreaks(refId, adConfig, clientConfig, resolve, object:AdResolver.Listener {
            override fun onAdBreaksAvailable(refId: String,
                                             adBreaks: Map<String, MutableList<AdBreak>>,
                                             errorInfo: ErrorInfo,
                                             adResolutionStats: AdResolutionStats) {
                listeners.forEach {
                        it.onAdBreaksAvailable(refId, adBreaks, errorInfo, adResolutionStats)
                }
            }

            override fun onAdsAvailable(refId: String,
                                        ads: MutableList<AdV1>,
                                        errorInfo: ErrorInfo,
                                        adResolutionStats: AdResolutionStats) {
                // This path relays only ad breaks to the listeners; ad lists go to the interface
                // default.
                super.onAdsAvailable(refId, ads, errorInfo, adResolutionStats)
            }
        })
    }

    // Uses whatever values the last prepareAndMayResolveAdBreaks call wrote into clientConfig.
    fun resolveAdBreaks(refId:String, adBreaks: MutableList<AdBreak>): CancellationSignal {
        return adResolver.resolveAdBreaks(refId, adBreaks, clientConfig, object: AdResolver.Listener {
            override fun onAdBreaksAvailable(refId: String,
                                             adBreaks: Map<String, MutableList<AdBreak>>,
                                             errorInfo: ErrorInfo,
                                             adResolutionStats: AdResolutionStats) {
                // This path relays only ads to the listeners; ad-break maps go to the interface
                // default.
                super.onAdBreaksAvailable(refId, adBreaks, errorInfo, adResolutionStats)
            }

            override fun onAdsAvailable(refId: String,
                                        ads: MutableList<AdV1>,
                                        errorInfo: ErrorInfo,
                                        adResolutionStats: AdResolutionStats) {
                listeners.forEach {
                    it.onAdsAvailable(refId, ads, errorInfo, adResolutionStats)
                }
            }
        })
    }
}
