/*
 * Checks how AdEventMediator moves between playback states as ad events arrive, and which BATS
 * beacon names it emits through SkyhighAdsDelegate. setUp initialises the
 * SapiMediaItemProviderConfig singleton and installs static processors on SkyhighAdsDelegate: the
 * BATS one records each beacon name into beacons, and the VAST one drops its beacons. tearDown
 * nulls both, so no processor outlives this class. Each test sends events for one media item and
 * one shared break through a single delegate, then asserts mediator.state and the recorded beacon
 * order.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.ad.client.model.AdType
import com.dratemex.mobile.ad.client.model.AdV1
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdEventMediatorTest {

    /**
     * Filled in emission order by the BATS processor from setUp; JUnit builds a new test instance
     * per method, so each test starts with an empty list.
     */
    private val beacons = mutableListOf<String>()
    private val delegate = SkyhighAdsDelegate<SapiMediaItem>()
    private val mediaItem = SapiMediaItem()
    /**
     * One break of duration 15f is shared by every event in a test; the third test replaces its ad
     * through setAd between two events.
     */
    private val breakItem = SapiBreakItem.builder().duration(15f).build()
    private val mediator = AdEventMediator()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // The config singleton is initialised from the Robolectric application before any event
        // reaches the mediator.
        val featureManager = FeatureManager(context, OathFeatureProvider(context, null), GoogleApiAvailability.getInstance())
        SapiMediaItemProviderConfig.getInstance().init(featureManager, OathVideoConfig(context, 1))
        // Assigned on the class rather than on delegate, so the processor is shared by every
        // delegate until tearDown clears it.
        SkyhighAdsDelegate.batsEventProcessor = object : BatsEventProcessor {
            override fun outputToBats(batsAdEvent: BatsAdEvent) {
                beacons.add(batsAdEvent.beaconName)
            }
        }
        SkyhighAdsDelegate.vastEventProcessor = object : VastEventProcessor {
            // VAST beacons are dropped, because only BATS beacon names are asserted.
            override fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>) {}
        }
    }

    @After
    fun tearDown() {
        SkyhighAdsDelegate.batsEventProcessor = null
        SkyhighAdsDelegate.vastEventProcessor = null
    }

    @Test
    fun anAdThatStartsAndCompletesEndsTheBreak() {
        // A start with no earlier event is expected to emit adOpportunity, adCall and adDelivery
        // in that order, as the final assertion shows.
        mediator.processAdStartEvent(AdStartEvent(mediaItem, breakItem, 15000, 0), delegate)
        assertTrue(mediator.state is AdPlaybackSuccessState)
        // Completion returns the mediator to NotInAdState and adds adComplete, which makes four
        // beacons in all.
        mediator.processAdCompleteEvent(AdCompleteTelemetryEvent(mediaItem, breakItem, "group"), delegate)
        assertTrue(mediator.state is NotInAdState)
        assertEquals(listOf("adOpportunity", "adCall", "adDelivery", "adComplete"), beacons)
    }

    @Test
    fun anEventInTheWrongPhaseIsReportedAndLaterEventsAreOnlyLogged() {
        // A completion before any start is out of phase: the state becomes IllegalState and
        // exactly one beacon is recorded.
        mediator.processAdCompleteEvent(AdCompleteTelemetryEvent(mediaItem, breakItem, "group"), delegate)
        assertTrue(mediator.state is IllegalState)
        // Once in IllegalState, a start adds no beacon, so the count stays at 1 and the state does
        // not recover.
        mediator.processAdStartEvent(AdStartEvent(mediaItem, breakItem, 15000, 0), delegate)
        assertEquals(1, beacons.size)
        assertTrue(mediator.state is IllegalState)
    }

    @Test
    fun aBreakWithoutAnAdGoesByItsAdType() {
        // With an ad of type NO_OPP, the no-ad event emits only adOpportunity and leaves the
        // mediator in NotInAdState.
        breakItem.setAd(AdV1(type = AdType.NO_OPP))
        mediator.processHadOpportunityNoAdResponseEvent(HadAdOpportunityYetNoAdFoundTelemetryEvent(mediaItem, breakItem), delegate)
        assertEquals(listOf("adOpportunity"), beacons)
        assertTrue(mediator.state is NotInAdState)

        // An AdV1 with no type given sends the same event to IllegalState instead, so the outcome
        // depends on the ad's type.
        breakItem.setAd(AdV1())
        mediator.processHadOpportunityNoAdResponseEvent(HadAdOpportunityYetNoAdFoundTelemetryEvent(mediaItem, breakItem), delegate)
        assertTrue(mediator.state is IllegalState)
    }
}
