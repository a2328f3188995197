/*
 * Sends warnings, stalls and an error into OathVideoAnalytics and records the calls it makes to a
 * SnoopyManager whose logEvent only stores the name and built parameters. Each event gets the same
 * video session but a fresh player session. Of each warning pair and stall pair, the one sourced
 * from the OM ad is not logged and the one from the video source is. Five events therefore give
 * three log entries, in the order they were sent.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OathVideoAnalyticsTest {

    @Test
    fun thePlayersOwnWarningsErrorsAndStallsAreLoggedAndTheAdsAreLeftToTheCopy() {
        val logged = mutableListOf<Pair<String, Map<String, Any>>>()
        val config = OathVideoAnalyticsConfig.builder().setAppName("site1").setHostName("bats.video.example").build()
        val snoopyManager = object : SnoopyManager(config) {
            override fun logEvent(eventName: String, params: ParamBuilder, userInteraction: Boolean) {
                logged.add(eventName to params.build())
            }
        }
        val analytics = OathVideoAnalytics(config, null, snoopyManager)
        val videoSession = VideoSession()
        // A new PlayerSession is made per event, so nothing checked here depends on a player
        // session carried between events. The video session is shared, and its id is expected as
        // vsid.
        fun send(event: TelemetryEvent) {
            event.videoSession = videoSession
            event.playerSession = PlayerSession()
            analytics.onEvent(event)
        }

        send(VideoWarnEvent("OM", "ignored entry", EventSourceType.OM_AD_SRC))
        send(VideoWarnEvent("3", "player warning", EventSourceType.VIDEO_SRC))
        // The stall's arguments are 4000, 3000 and 1000; the logged stallTime is the third, 1000,
        // as a Long.
        send(VideoStalledEvent(4000, 3000, 1000, EventSourceType.OM_AD_SRC))
        send(VideoStalledEvent(4000, 3000, 1000, EventSourceType.VIDEO_SRC))
        // The error event's first two arguments are null; "-3" is expected as errorCode and "no
        // stream" is not checked.
        send(VideoErrorEvent(null, null, "-3", "no stream", true))

        // The OM warning and the OM stall are missing from this list, and the order matches the
        // order of sending.
        assertEquals(listOf("videoWarn", "videoStalled", "videoError"), logged.map { it.first })
        assertEquals("player warning", logged[0].second["errorString"])
        assertEquals("site1", logged[0].second["site"])
        assertEquals(videoSession.videoSessionId, logged[0].second["vsid"])
        assertEquals(1000L, logged[1].second["stallTime"])
        assertEquals("-3", logged[2].second["errorCode"])
    }
}
