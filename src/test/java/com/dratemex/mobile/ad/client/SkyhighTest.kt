/*
 * Checks that Skyhigh relays resolver results to its registered listeners and fills the client
 * config from the prepare call's arguments. A fake resolver answers each request synchronously
 * with both the ad-break and the ad callback. The single recorded list therefore shows which of
 * the two Skyhigh passes on for each kind of request. Prepare and resolve run in that order on one
 * Skyhigh, and the config object handed to its constructor is read back afterwards.
 */
package com.dratemex.mobile.ad.client

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.model.AdBreak
import com.dratemex.mobile.ad.client.model.AdV1
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver.AdResolver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkyhighTest {

    /** Answers every request with both callbacks, as a resolver may. */
    private val resolver = object : AdResolver {
        override fun prepareAndMayResolveAdBreaks(refId: String, adConfig: String, clientConfig: ClientConfig,
                                                  resolve: String, listener: AdResolver.Listener) = answer(refId, listener)

        override fun resolveAdBreaks(refId: String, adBreaks: MutableList<AdBreak>, clientConfig: ClientConfig,
                                     listener: AdResolver.Listener) = answer(refId, listener)

        // Fires both callbacks before returning, so any filtering by request must happen inside
        // Skyhigh. The returned signal is never cancelled here.
        private fun answer(refId: String, listener: AdResolver.Listener): CancellationSignal {
            listener.onAdBreaksAvailable(refId, mapOf("pre" to mutableListOf(AdBreak())), ErrorInfo(), AdResolutionStats())
            listener.onAdsAvailable(refId, mutableListOf(AdV1()), ErrorInfo(), AdResolutionStats())
            return CancellationSignal()
        }
    }

    @Test
    fun preparingReportsBreaksAndResolvingReportsAdsToTheListeners() {
        val config = ClientConfig(vsdkVer = "1", asdkVer = "1", appName = "app", os = "android", region = "TW",
            devType = "phone", pbckt = "", site = "site")
        // Collects one tag per callback in arrival order, so the final assert checks both the
        // count and the sequence.
        val heard = mutableListOf<String>()
        val skyhigh = Skyhigh(config, resolver)
        skyhigh.addAdResolverListener(object : AdResolver.Listener {
            override fun onAdBreaksAvailable(refId: String, adBreaks: Map<String, MutableList<AdBreak>>,
                                             errorInfo: ErrorInfo, adResolutionStats: AdResolutionStats) {
                heard.add("breaks $refId")
            }

            override fun onAdsAvailable(refId: String, ads: MutableList<AdV1>, errorInfo: ErrorInfo,
                                        adResolutionStats: AdResolutionStats) {
                heard.add("ads $refId")
            }
        })

        // The resolver fires both callbacks for each request, yet request "a" is expected to yield
        // only a "breaks" entry and "b" only an "ads" entry. The experience name and the 1280
        // passed here are expected to land on the shared config.
        skyhigh.prepareAndMayResolveAdBreaks("a", "{}", "true", "feed", 720, 1280)
        skyhigh.resolveAdBreaks("b", mutableListOf())

        assertEquals(listOf("breaks a", "ads b"), heard)
        assertEquals("feed", config.experienceName)
        assertEquals(1280, config.width)
    }
}
