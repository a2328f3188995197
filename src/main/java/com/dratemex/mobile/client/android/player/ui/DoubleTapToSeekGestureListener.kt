package com.dratemex.mobile.client.android.player.ui

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A [GestureDetector.SimpleOnGestureListener] that implements the double tap action
 * If double tap has occurred, it decides whether the action should be handled based on the position
 * in [onDoubleTap]. [onDown] always returns true so that the following tap events are received.
 */
class DoubleTapToSeekGestureListener(
        private val tappedAreaDispatcher: TappedAreaDispatcher,
        private val dimensionProvider: DimensionProvider
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * These are fractions of the view width. With a width of 1000 px, x ≤ 250 seeks back, x ≥ 750
     * seeks forward, and the middle half is not handled.
     */
    companion object {
        const val PERCENT_LEFT = 0.25f
        const val PERCENT_RIGHT = 0.75f
    }

    /**
     * Returning false here would make GestureDetector stop reporting the taps that follow, so
     * double taps would never arrive.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    /**
     * A confirmed single tap explicitly reports "not handled", so the dispatcher hears about taps
     * that are not seeks.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        tappedAreaDispatcher.dispatch(shouldHandle = ShouldHandleDoubleTapToSeek.No)
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val screenWidth = dimensionProvider.viewWidth()
        val percentLeft = PERCENT_LEFT * screenWidth
        val percentRight = PERCENT_RIGHT * screenWidth

        // These coordinates come from the event and are passed on to position the ripple.
        val coordinates = Coordinates(e.x, e.y)

        when {
            e.x <= percentLeft -> tappedAreaDispatcher.dispatch(
                    shouldHandle = ShouldHandleDoubleTapToSeek.Yes(
                            viewTapArea = ViewTapArea.LeftHalf(
                                    coordinates = coordinates
                            )
                    )
            )
            e.x >= percentRight -> tappedAreaDispatcher.dispatch(
                    shouldHandle = ShouldHandleDoubleTapToSeek.Yes(
                            viewTapArea = ViewTapArea.RightHalf(
                                    coordinates = coordinates
                            )
                    )
            )
            else -> tappedAreaDispatcher.dispatch(
                    shouldHandle = ShouldHandleDoubleTapToSeek.No
            )
        }

        // The double tap counts as consumed even when its middle position was dispatched as not
        // handled.
        return true
    }
}
