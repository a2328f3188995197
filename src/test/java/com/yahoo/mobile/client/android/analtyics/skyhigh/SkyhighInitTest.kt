/*
 * Wires SkyhighInit with a recording SnoopyManager, then has a fresh SkyhighAdsDelegate send the
 * events for one ad start. It checks that three named events, each with parameters, reach the
 * analytics. SkyhighAdsDelegate keeps its BATS and VAST event processors in static fields. A
 * delegate created after onSkyhighAdsDelegateResolved therefore sends through whatever that call
 * left there, and tearDown clears both fields. SapiMediaItemProviderConfig, a singleton, is
 * initialised with the same feature manager and video config that SkyhighInit receives.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.android.gms.common.GoogleApiAvailability
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkyhighInitTest {

    /**
     * JUnit builds a new test instance per test, so this list starts empty each time.
     */
    private val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @After
    fun tearDown() {
        // These fields are static on the delegate class. Left set, they would route later tests'
        // ad events into this test's recording manager.
        SkyhighAdsDelegate.batsEventProcessor = null
        SkyhighAdsDelegate.vastEventProcessor = null
    }

    @Test
    fun aResolvedDelegateSendsItsAdBeaconsThroughTheVideoAnalytics() {
        val context = RuntimeEnvironment.getApplication()
        val featureManager = FeatureManager(context, OathFeatureProvider(context, null), GoogleApiAvailability.getInstance())
        val oathVideoConfig = OathVideoConfig(context, 1)
        // The singleton is initialised before SkyhighInit is built, using the same two objects
        // passed to it below.
        SapiMediaItemProviderConfig.getInstance().init(featureManager, oathVideoConfig)
        val snoopyManager = object : SnoopyManager(OathVideoAnalyticsConfig.builder().setAppName("site").setHostName("host").build()) {
            override fun logEvent(eventName: String, params: ParamBuilder, userInteraction: Boolean) {
                events.add(eventName to params.build())
            }
        }

        SkyhighInit(context, featureManager, snoopyManager, oathVideoConfig).onSkyhighAdsDelegateResolved()
        // A brand-new delegate instance is used, so it can only reach the analytics through the
        // static processors set up above.
        SkyhighAdsDelegate<SapiMediaItem>().sendAdEvents(
            AdStartEvent(SapiMediaItem(), SapiBreakItem.builder().duration(15f).build(), 15000, 0))

        // One ad start yields three events: adOpportunity, then adCall, then adDelivery.
        assertEquals(listOf("adOpportunity", "adCall", "adDelivery"), events.map { it.first })
        // Each event carries at least one parameter.
        assertTrue(events.all { it.second.isNotEmpty() })
    }
}
