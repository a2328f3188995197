/*
 * Checks a double-tap seek view bound to a stub player at 5 s into a 12 s video. A side tap seeks
 * ten seconds toward that side, with the target clamped into the range 0 to the duration. Each
 * seek logs a scrub event carrying the unclamped target. Each tap builds a fresh view with its
 * animation overlay, so only the two recording lists carry over between taps.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DoubleTapToSeekViewTest {

    private val seeks = mutableListOf<Long>()
    private val events = mutableListOf<TelemetryEvent>()
    /**
     * Stub player with fixed position and duration, not live; seek and logEvent only record their
     * arguments.
     */
    private val player = object : VDMSPlayerImpl() {
        override fun getCurrentPositionMs() = 5_000L
        override fun getDurationMs() = 12_000L
        override fun isLive() = false
        override fun seek(position: Long) {
            seeks.add(position)
        }
        override fun logEvent(telemetryEvent: TelemetryEvent) {
            events.add(telemetryEvent)
        }
        override fun addTelemetryListener(listener: TelemetryListener) {}
    }

    private fun tap(area: ViewTapArea) {
        val context = RuntimeEnvironment.getApplication()
        val view = DoubleTapToSeekView(context)
        // The overlay child gets R.id.double_tap_animation_overlay and is added before bind and
        // dispatch run.
        view.addView(DoubleTapToSeekAnimationOverlay(context).apply { id = R.id.double_tap_animation_overlay })
        view.bind(player)
        view.dispatch(ShouldHandleDoubleTapToSeek.Yes(area))
    }

    @Test
    fun sideTapsSeekByTenSecondsWithinTheVideoAndLogTheUnclampedScrub() {
        tap(ViewTapArea.LeftHalf(Coordinates(10f, 10f)))
        tap(ViewTapArea.RightHalf(Coordinates(900f, 10f)))
        // A center tap is expected to add neither a seek nor a scrub event.
        tap(ViewTapArea.Center(Coordinates(500f, 10f)))

        // Left: 5000 - 10000 = -5000, clamped to 0. Right: 5000 + 10000 = 15000, clamped to the
        // 12000 duration.
        assertEquals(listOf(0L, 12_000L), seeks)
        val scrubs = events.filterIsInstance<PlaybackScrubEvent>()
        // The scrub events keep the raw targets -5000 and 15000, and are tagged DOUBLE_TAP.
        assertEquals(listOf(-5_000L, 15_000L), scrubs.map { it.toPositionMs })
        assertEquals(ScrubEventType.DOUBLE_TAP, scrubs[0].scrubEventType)
    }
}
