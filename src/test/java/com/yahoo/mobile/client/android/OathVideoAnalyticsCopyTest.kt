/*
 * Sends telemetry events into OathVideoAnalyticsCopy and records what it hands to SnoopyManager. A
 * SnoopyManager subclass stores each event name and its built parameters instead of sending them.
 * Every event goes through send, which attaches one shared video session and player session.
 * Values that the ad event leaves behind, its duration and its sticky OM parameters, can therefore
 * show on later events. An OM ad event is logged under its omKeyEvent, an OM-sourced warning
 * carries the ad's sticky values, and a warning from the video source logs nothing.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.OMStickyParameters
import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OathVideoAnalyticsCopyTest {

    /**
     * Pairs of event name and parameter map, in logging order.
     */
    private val logged = mutableListOf<Pair<String, Map<String, Any>>>()
    private val config = OathVideoAnalyticsConfig.builder().setAppName("site1").setHostName("bats.video.example").build()
    /**
     * logEvent is overridden so that the parameters are captured at the point they would be sent;
     * userInteraction is ignored.
     */
    private val snoopyManager = object : SnoopyManager(config) {
        override fun logEvent(eventName: String, params: ParamBuilder, userInteraction: Boolean) {
            logged.add(eventName to params.build())
        }
    }
    private val analytics = OathVideoAnalyticsCopy(config, snoopyManager)
    private val videoSession = VideoSession()
    private val playerSession = PlayerSession()

    /**
     * The sessions are set before onEvent because logged values such as vsid are read from them.
     */
    private fun send(event: TelemetryEvent) {
        event.videoSession = videoSession
        event.playerSession = playerSession
        analytics.onEvent(event)
    }

    @Test
    fun omWarningsCarryTheAdsStickyValuesAndPlayerWarningsAreLeftToTheOtherListener() {
        // The same reference data object, whose lambda gives "ad-1", serves as both the event's
        // reference data and the sticky parameters' reference data. It later shows up as omCrd on
        // the warning.
        val crd = OMCustomReferenceData { "ad-1" }
        send(OMAdTelemetryEvent(15, mutableMapOf<String, Any>("omKeyEvent" to "adProg", "quartile" to "25"), crd,
                "PREROLL", 1.0, OMStickyParameters(crd, "measure.example", "Verizonmedia1", "1.0")))
        send(VideoWarnEvent("OM", "ignored entry", EventSourceType.OM_AD_SRC))
        send(VideoWarnEvent("3", "player warning", EventSourceType.VIDEO_SRC))

        // Three events go in and two come out: the VIDEO_SRC warning is dropped, leaving adProg
        // then videoWarn.
        assertEquals(listOf("adProg", "videoWarn"), logged.map { it.first })
        val (_, omEvent) = logged[0]
        assertEquals("25", omEvent["quartile"])
        // The 15 given as the ad event's first argument appears as adDur.
        assertEquals(15, omEvent["adDur"])
        val (_, warning) = logged[1]
        assertEquals("measure.example", warning["omVerHosts"])
        assertEquals("ad-1", warning["omCrd"])
        assertEquals("site1", warning["site"])
        assertEquals(videoSession.videoSessionId, warning["vsid"])
        assertEquals("ignored entry", warning["errorString"])
        // The ad event also stores its duration on the shared video session, as a Long.
        assertEquals(15L, videoSession.adDuration)
    }
}
