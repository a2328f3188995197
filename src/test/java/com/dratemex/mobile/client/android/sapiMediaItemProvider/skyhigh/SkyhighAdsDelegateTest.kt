/*
 * Checks that an ad start followed by an error during that ad sends beacons in a fixed order. The
 * delegate's processors are static fields, replaced in setUp and cleared in tearDown. The BATS
 * stub records beacon names and the VAST stub fires nothing. setUp first initializes the provider
 * config singleton with a feature manager and a video config.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkyhighAdsDelegateTest {

    private val beacons = mutableListOf<String>()
    private val delegate = SkyhighAdsDelegate<SapiMediaItem>()
    private val mediaItem = SapiMediaItem()
    /**
     * A 15-second break item shared by both events.
     */
    private val breakItem = SapiBreakItem.builder().duration(15f).build()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val featureManager = FeatureManager(context, OathFeatureProvider(context, null), GoogleApiAvailability.getInstance())
        // The config singleton is set up before any ad event is sent.
        SapiMediaItemProviderConfig.getInstance().init(featureManager, OathVideoConfig(context, 1))
        // Records only each BATS event's beacon name, in call order.
        SkyhighAdsDelegate.batsEventProcessor = object : BatsEventProcessor {
            override fun outputToBats(batsAdEvent: com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdEvent) {
                beacons.add(batsAdEvent.beaconName)
            }
        }
        SkyhighAdsDelegate.vastEventProcessor = object : VastEventProcessor {
            override fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>) {}
        }
    }

    @After
    fun tearDown() {
        // Nulling the static processors keeps these stubs from reaching other tests in the same
        // process.
        SkyhighAdsDelegate.batsEventProcessor = null
        SkyhighAdsDelegate.vastEventProcessor = null
    }

    @Test
    fun adStartAndAnErrorDuringTheAdSendTheirBeaconsInOrder() {
        // The start is expected to send adOpportunity, adCall, adDelivery. The error then sends
        // adOpportunity, adCall, adError, videoNotComplete.
        delegate.sendAdEvents(AdStartEvent(mediaItem, breakItem, 15000, 0))
        delegate.sendAdErrorAndNotCompleted(VideoErrorEvent(mediaItem, breakItem, "3", "decoder", true))
        assertEquals(listOf("adOpportunity", "adCall", "adDelivery",
                "adOpportunity", "adCall", "adError", "videoNotComplete"), beacons)
    }
}
