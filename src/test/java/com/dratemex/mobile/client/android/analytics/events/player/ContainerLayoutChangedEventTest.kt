/*
 * Checks the closeness rule of ContainerLayoutChangedEvent, how events dispatch to an
 * AnalyticsCollector, the round trip of type names, and PlayerSession's load time. Every event
 * here uses a 1080 by 1920 display, so only the view size varies.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.graphics.Rect
import com.dratemex.mobile.client.android.analytics.PlayerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainerLayoutChangedEventTest {

    private fun event(viewWidth: Int, viewHeight: Int) =
        ContainerLayoutChangedEvent(1080, 1920, viewWidth, viewHeight, Rect(), Rect())

    @Test
    fun aViewIsCloseToTheDisplayWithinASixthOfEachSide() {
        // Five sixths of 1080 is 900 and five sixths of 1920 is 1600. A view reaching both counts
        // as close, one pixel short on either side does not, and a view larger than the display
        // also counts.
        assertTrue(event(900, 1600).isSurfaceSizeCloseToDisplaySize())
        assertFalse(event(899, 1600).isSurfaceSizeCloseToDisplaySize())
        assertFalse(event(1080, 1599).isSurfaceSizeCloseToDisplaySize())
        assertTrue(event(2000, 3000).isSurfaceSizeCloseToDisplaySize())
    }

    @Test
    fun eventsReachTheCollectorByTheirOwnTypeAndTypeNamesRoundTrip() {
        val received = mutableListOf<TelemetryEvent>()
        // Only the container-layout overload is overridden, so the HideChromeEvent dispatched
        // below must go elsewhere and leave the list untouched.
        val collector = object : AnalyticsCollector {
            override fun processTelemetryEvent(containerLayoutChangedEvent: ContainerLayoutChangedEvent) {
                received.add(containerLayoutChangedEvent)
            }
        }
        val event = event(900, 1600)
        event.processTelemetryEvent(collector)
        HideChromeEvent().processTelemetryEvent(collector)

        assertEquals(listOf<TelemetryEvent>(event), received)
        assertSame(TelemetryEventType.CONTAINER_LAYOUT_CHANGED, TelemetryEventType.fromString(event.type()))
        // An unknown name maps to null rather than throwing.
        assertEquals(null, TelemetryEventType.fromString("NOT_AN_EVENT"))
    }

    @Test
    fun playerSessionTimesTheLoadFromTheRequest() {
        val session = PlayerSession(timeRequested = 1000)
        session.timeLoaded = 1350
        assertEquals(350, session.timeToLoad)
        assertEquals(1350, session.timeLoaded)
    }
}
