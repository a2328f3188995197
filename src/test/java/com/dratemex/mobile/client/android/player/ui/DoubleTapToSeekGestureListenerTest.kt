/*
 * Checks how a double-tap listener sorts taps by x position on a 1000 by 500 view. Synthetic down
 * events go in at chosen x values, then a confirmed single tap. The decisions the stub dispatcher
 * receives are then read back by index.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoubleTapToSeekGestureListenerTest {

    /**
     * Decisions in arrival order; the indexed assertions below rely on each call dispatching
     * exactly one decision.
     */
    private val dispatched = mutableListOf<ShouldHandleDoubleTapToSeek>()
    private val listener = DoubleTapToSeekGestureListener(
        object : TappedAreaDispatcher {
            override fun dispatch(shouldHandle: ShouldHandleDoubleTapToSeek) {
                dispatched.add(shouldHandle)
            }
        },
        object : DimensionProvider {
            // A width of 1000 puts the quarter lines at 250 and 750 and the midpoint at 500.
            override fun viewWidth() = 1000
            override fun viewHeight() = 500
        }
    )

    /**
     * The y value is fixed at 50, so only x changes between taps; the test later checks it comes
     * back in the coordinates.
     */
    private fun doubleTapAt(x: Float) =
        listener.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50f, 0))

    @Test
    fun onlyDoubleTapsInTheOuterQuartersSeek() {
        // x=250 sits on the left quarter line and is expected as LeftHalf with (250, 50) kept; 750
        // is expected as RightHalf; the midpoint 500 is expected as No.
        doubleTapAt(250f)
        doubleTapAt(750f)
        doubleTapAt(500f)
        // A confirmed single tap is expected to dispatch No as the fourth decision.
        listener.onSingleTapConfirmed(null)

        val left = dispatched[0] as ShouldHandleDoubleTapToSeek.Yes
        assertTrue(left.viewTapArea is ViewTapArea.LeftHalf)
        assertEquals(Coordinates(250f, 50f), left.viewTapArea.coordinates)
        assertTrue((dispatched[1] as ShouldHandleDoubleTapToSeek.Yes).viewTapArea is ViewTapArea.RightHalf)
        assertEquals(ShouldHandleDoubleTapToSeek.No, dispatched[2])
        assertEquals(ShouldHandleDoubleTapToSeek.No, dispatched[3])
    }
}
