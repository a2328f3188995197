/*
 * Exercises the Open Measurement publishers against a real OMSDK activation and a player whose
 * logEvent only records events. Setup enforces a whitelist of measure.example through a feature
 * manager installed in SapiMediaItemProviderConfig. Live break items are built from a JSON list of
 * verification entries, and each test reads back the warnings, errors and ad events logged through
 * the player. The tests cover the OM publisher's filtering, the BATS publisher layered over it,
 * the proxy-based multiplexer, and the two session-wrapper factories that open and close
 * measurement from player events.
 */
package com.dratemex.mobile.client.android.om

import android.view.View
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoOMErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import com.dratemex.mobile.client.android.om.clientsideom.ClientSideAdSessionWrapperFactory
import com.dratemex.mobile.client.android.om.common.OMFactory
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.android.gms.common.GoogleApiAvailability
import com.iab.omid.library.verizonmedia1.adsession.video.Position
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class OMEventPublishersTest {

    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<TelemetryEvent>()
    private val player = object : VDMSPlayerImpl() {
        override fun logEvent(telemetryEvent: TelemetryEvent) {
            events.add(telemetryEvent)
        }
    }
    /**
     * Reference data whose single method returns the same ad id on every call.
     */
    private val crd = OMCustomReferenceData { "ad-1" }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // Forcing enforcement on makes the whitelist decide, so hosts outside measure.example are
        // refused.
        val provider = object : OathFeatureProvider(context, null) {
            override fun enforceOmSdkWhitelist() = true
        }
        val featureManager = FeatureManager(context, provider, GoogleApiAvailability.getInstance())
        featureManager.setParsedWhitelist(listOf("measure.example"))
        // Runs before any publisher is built, so the whitelist is in place when entries are
        // filtered.
        SapiMediaItemProviderConfig.getInstance().init(featureManager, OathVideoConfig(context, 1))
        // The publishers below take their partner from OMSDK.getINSTANCE(), so activation has to
        // come first.
        OMSDK.createAndActivateOMSDK(context)
    }

    /**
     * Wraps the joined entries as a CDATA JSON object with a vastInfos array. The 15000 passed
     * here is read back as an ad duration of 15 in the live-break test.
     */
    private fun breakItem(vararg infos: String) = LiveInStreamBreakItem(HashMap(), null, 15000, "ad", null, 7,
            "<![CDATA[{\"vastInfos\":[" + infos.joinToString(",") + "]}]]>", "urn:om", "urn:om", "urn:preplay")

    /**
     * Builds one verification entry with a script URL, a fixed vendor key and the given
     * parameters.
     */
    private fun info(url: String, params: String) =
            "{\"verificationScriptURL\":\"$url\",\"vendorKey\":\"v\",\"verificationParameters\":\"$params\"}"

    @Test
    fun onlyHttpsWhitelistedEntriesWithParametersAreMeasuredAndTheRestReported() {
        // The entries, in order, are plain http, a host off the whitelist, empty parameters, and a
        // whitelisted subdomain; only the last is expected to be measured.
        val publisher = OMEventPublisherToOM(breakItem(
                info("http://measure.example/a.js", "p"),
                info("https://other.example/a.js", "p"),
                info("https://measure.example/a.js", ""),
                info("https://cdn.measure.example/a.js", "p")),
                OMSDK.getINSTANCE().partner, crd, player, OMFactory())
        publisher.createSession()

        assertEquals(listOf("cdn.measure.example"), publisher.verificationResources.map { it.resourceUrl.host })
        // Warnings arrive in entry order, and only the non-HTTPS one includes the entry's JSON.
        val warnings = events.filterIsInstance<VideoWarnEvent>().map { it.errorString }
        assertEquals(3, warnings.size)
        assertTrue(warnings[0].contains("URL Not HTTPS") && warnings[0].contains("json="))
        assertTrue(warnings[1].contains("WhiteList exception") && !warnings[1].contains("json="))
        assertTrue(warnings[2].contains("empty verification parameters"))
    }

    @Test(expected = EmptyVerificationScriptResourcesException::class)
    fun noMeasurableEntryStartsNoSession() {
        // Every entry is refused, so createSession is expected to throw rather than open a session
        // with nothing to verify.
        OMEventPublisherToOM(breakItem(info("https://other.example/a.js", "p")),
                OMSDK.getINSTANCE().partner, crd, player, OMFactory()).createSession()
    }

    @Test
    fun batsPublisherSendsQuartilesAsAdProgressEvents() {
        val om = OMEventPublisherToOM(breakItem(info("https://measure.example/a.js", "p")),
                OMSDK.getINSTANCE().partner, crd, player, OMFactory())
        om.createSession()
        val bats = OMEventPublisherToBATS(crd, player, om)
        // Of the calls below only the midpoint yields an OMAdTelemetryEvent, which is why single()
        // finds exactly one.
        bats.onNonSkippableAdLoaded(true, Position.PREROLL)
        bats.registerAdView(View(RuntimeEnvironment.getApplication()))
        bats.onStart(15.5f, 1f)
        bats.onMidpoint()

        val event = events.filterIsInstance<OMAdTelemetryEvent>().single()
        // The 15.5 second duration given to onStart is expected back as 15, truncated to whole
        // seconds.
        assertEquals(15, event.adDuration)
        assertEquals("50", event.omEventParams["quartile"])
        assertEquals("measure.example", event.stickyParameters!!.verificationHosts)
    }

    @Test
    fun multiplexerCallsEveryPublisherAndRethrowsOnlyThePrimarysFailure() {
        val primaryFailure = IllegalStateException("primary")
        val seen = mutableListOf<Throwable?>()
        // As the first publisher in the list, this is the one whose exception the multiplexer is
        // expected to rethrow.
        val primary = object : OMEventPublisherToOPSS(crd, player) {
            override fun onMidpoint() = throw primaryFailure
        }
        val failing = object : OMEventPublisherToOPSS(crd, player) {
            override fun onMidpoint() = throw IllegalArgumentException("second")
        }
        val recording = object : OMEventPublisherToOPSS(crd, player) {
            override fun setOMException(exception: Throwable?) { seen.add(exception) }
        }
        // The multiplexer is the proxy's invocation handler, so one call on the proxy fans out to
        // each listed publisher.
        val proxy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OMEventPublisher::class.java),
                OMEventMultiplexer(listOf(primary, failing, recording), player, crd, OMFactory())) as OMEventPublisher

        val thrown = runCatching { proxy.onMidpoint() }.exceptionOrNull()

        assertSame(primaryFailure, thrown)
        // The recording publisher receives the primary's exception, not the second publisher's.
        assertEquals(listOf<Throwable?>(primaryFailure), seen)
        // The second publisher's failure does not propagate; it is logged through the player as an
        // OM error event.
        assertTrue(events.filterIsInstance<VideoOMErrorEvent>().single().errorString.contains("second"))
    }

    @Test
    fun aLiveBreakThatThePlayerStartsIsMeasuredUntilItEnds() {
        val factory = AdSessionWrapperFactory(player, View(RuntimeEnvironment.getApplication()))
        val item = breakItem(info("https://measure.example/a.js", "p"))
        // A start for a whitelisted break opens measurement and reports AD_DELIVER; the matching
        // end reports AD_COMP.
        factory.onEvent(LiveInStreamBreakItemStartedEvent(item, 1f, 0))
        factory.onEvent(LiveInStreamBreakItemEndedEvent(item))
        // This break's only entry is off the whitelist, so its start adds no further ad event.
        factory.onEvent(LiveInStreamBreakItemStartedEvent(breakItem(info("https://other.example/a.js", "p")), 1f, 0))

        val adEvents = events.filterIsInstance<OMAdTelemetryEvent>()
        assertEquals(listOf(OathAdAnalytics.AD_DELIVER.toString(), OathAdAnalytics.AD_COMP.toString()),
                adEvents.map { it.omEventParams["omKeyEvent"] })
        assertEquals(15, adEvents[0].adDuration)
    }

    @Test
    fun aClientSideAdIsReportedFromItsStartToItsCompletion() {
        val factory = ClientSideAdSessionWrapperFactory(player, View(RuntimeEnvironment.getApplication()))
        // A client-side start carrying 30000 is expected to be reported as a preroll of 30
        // seconds.
        factory.onEvent(AdStartEvent(null, null, 30000, 0))
        factory.onEvent(AdCompleteTelemetryEvent(null, null, "g"))

        val adEvents = events.filterIsInstance<OMAdTelemetryEvent>()
        assertEquals(listOf(OathAdAnalytics.AD_DELIVER.toString(), OathAdAnalytics.AD_COMP.toString()),
                adEvents.map { it.omEventParams["omKeyEvent"] })
        assertEquals("PREROLL", adEvents[0].position)
        assertEquals(30, adEvents[0].adDuration)
    }
}
