/*
 * Checks an adaptive video track selection over three bitrates against a bandwidth meter whose
 * estimate each test sets by hand. Each test builds a fresh selection through
 * SwitchManager.Factory, changes the estimate, then calls updateSelectedTrack with different
 * buffered durations. Reading the chosen format's bitrate after each call pins where the selection
 * is expected to hold and where it is expected to switch.
 */
package com.dratemex.android.exoplayer2.abr

import android.os.Handler
import android.os.Looper
import com.yahoo.android.exoplayer2.DefaultLoadControl
import com.yahoo.android.exoplayer2.Format
import com.yahoo.android.exoplayer2.source.TrackGroup
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter
import com.yahoo.android.exoplayer2.upstream.TransferListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchManagerTest {

    /**
     * Every meter method reads this on each call, so assigning it between updateSelectedTrack
     * calls changes the estimate the selection sees next.
     */
    private var estimate = 0L

    private val meter = object : BandwidthMeter {
        override fun getBitrateEstimate() = estimate
        override fun getBandwidth() = estimate.toFloat()
        override fun getInstantaneousBandwidth() = estimate.toFloat()
        override fun getTransferListener(): TransferListener? = null
        override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {}
        override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {}
    }

    /**
     * Only the bitrate differs between the three formats, so the asserts can tell the chosen track
     * by that value alone.
     */
    private fun format(bitrate: Int) = Format(null, "video/avc", bitrate, 0, 0, null, null, 0)

    private fun selection() = SwitchManager.Factory(Handler(Looper.getMainLooper()), null, meter, 800_000,
        6000, 20000, 10000, 25000, DefaultLoadControl(), 0)
        .createTrackSelection(TrackGroup(format(400_000), format(1_000_000), format(3_000_000)), null, 0, 1, 2)

    @Test
    fun startsAtMaxInitialBitrateWithoutEstimate() {
        assertEquals(400_000, selection().selectedFormat.bitrate)
    }

    @Test
    fun switchesUpOnlyWithEnoughBufferAndDownOnlyWithShortBuffer() {
        val selection = selection()
        estimate = 10_000_000
        // With the estimate far above the top bitrate, a buffered duration of 2_000_000 still
        // keeps the starting track, while 7_000_000 lets the selection go straight to the 3 Mbps
        // track.
        selection.updateSelectedTrack(0, 2_000_000, 0)
        assertEquals(400_000, selection.selectedFormat.bitrate)
        selection.updateSelectedTrack(0, 7_000_000, 0)
        assertEquals(3_000_000, selection.selectedFormat.bitrate)

        estimate = 1_000_000
        // After the estimate falls to 1 Mbps, 12_000_000 of buffer holds the 3 Mbps track. Only at
        // 4_000_000 does it drop, and the test expects the lowest track rather than the 1 Mbps
        // one.
        selection.updateSelectedTrack(0, 12_000_000, 0)
        assertEquals(3_000_000, selection.selectedFormat.bitrate)
        selection.updateSelectedTrack(0, 4_000_000, 0)
        assertEquals(400_000, selection.selectedFormat.bitrate)
    }
}
