/*
 * Covers the telemetry decorator and the session objects it keeps. Events pass through
 * TelemetryEventDecorator to a TelemetryEventBroadcaster's listeners, while the decorator fills a
 * player session and a video session from their timestamps. A completion event takes the current
 * video session with it, and the decorator then starts a new one. Other tests drive VideoSession's
 * seek, buffering and watch-time counters directly, and the last one round-trips a player state
 * through a Parcel.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Parcel
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelemetryEventDecoratorTest {

    @Test
    fun eventsCarryTheSessionsToTheListenersAndCompletionStartsANewVideoSession() {
        val received = mutableListOf<TelemetryEvent>()
        val broadcaster = TelemetryEventBroadcaster()
        broadcaster.addTelemetryListener(object : TelemetryListener {
            override fun onEvent(event: TelemetryEvent) {
                received.add(event)
            }
        })
        val decorator = TelemetryEventDecorator(broadcaster)

        // Timestamps are plain numbers: a load at 1350 after a request at 1000 gives a time to
        // load of 350.
        decorator.onEvent(PlayerRequestedEvent(1000))
        decorator.onEvent(PlayerLoadedEvent(1350))
        decorator.onEvent(PlayRequestedEvent(2000))
        // Kept so the asserts can check that the completion event holds this same instance and
        // that the decorator has replaced it.
        val firstSession = decorator.videoSession
        val completed = VideoCompletedEvent(null, null, 3000)
        decorator.onEvent(completed)

        assertEquals(4, received.size)
        assertEquals(350, decorator.playerSession.timeToLoad)
        assertEquals(2000, firstSession.playRequestedTime)
        assertSame(firstSession, completed.videoSession)
        assertNotSame(firstSession, decorator.videoSession)

        // After clear the decorator stops relaying, so the play request at 4000 leaves the count
        // at four.
        decorator.clear()
        decorator.onEvent(PlayRequestedEvent(4000))
        assertEquals(4, received.size)
    }

    @Test
    fun aSeekWithoutBufferingEndsTheScrubButBufferingAfterTheSeekKeepsItPending() {
        val session = VideoSession()
        session.onSeekStart(5000)
        // The seek ends before setScrubEnd with no buffering in progress, so the scrub counts as
        // finished at once.
        session.isSeekInProgress = false
        session.setScrubEnd(9000)
        assertFalse(session.isScrubEventPending)

        session.onSeekStart(9000)
        // Buffering still running when the seek ends leaves the scrub pending until
        // setScrubBufferTime supplies a buffer time.
        session.isBufferInProgress = true
        session.isSeekInProgress = false
        session.setScrubEnd(12000)
        assertTrue(session.isScrubEventPending)
        session.setScrubBufferTime(800)
        assertFalse(session.isScrubEventPending)
    }

    @Test
    fun adTimeSinceTheLastEventStartsAgainAfterEachRead() {
        val session = VideoSession()
        // Twelve ad calls counting as 3 seconds implies four calls per counted second.
        repeat(12) { session.incrementDurationWatched(true) }
        session.incrementDurationWatched(false)
        assertEquals(3, session.adWatchedDurationSecs)
        // Reading this value starts it again, which is why four more ad calls report 1 rather than
        // 4.
        assertEquals(3, session.adDurationWatchedSinceLastEvent)
        repeat(4) { session.incrementDurationWatched(true) }
        assertEquals(1, session.adDurationWatchedSinceLastEvent)
        // The single non-ad call is less than a whole second, so content watch time stays at 0.
        assertEquals(0, session.durationWatchedSecs)
    }

    @Test
    fun aPlayerStateKeepsItsTelemetryThroughAParcel() {
        val state = VDMSPlayerState.builder().create(null)
        state.telemetryEventDecorator!!.onEvent(PlayRequestedEvent(2000))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(state, 0)
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<VDMSPlayerState>(VDMSPlayerState::class.java.classLoader)!!
        parcel.recycle()

        assertEquals(state.id, read.id)
        assertEquals(2000, read.telemetryEventDecorator!!.videoSession.playRequestedTime)
        assertEquals(null, read.currentMediaItem)
    }
}
