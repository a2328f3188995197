/*
 * Turns the touch events of one gesture into a single outcome for the listener given at
 * construction. When the last finger lifts, it reports OPSS if two fingers were held together past
 * the threshold, and SingleTap otherwise.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.MotionEvent

internal class OPSSEnableGestureListener(onGestureOutcome: OnGestureOutcome) {

    // Milliseconds two fingers must stay down to count as a long press.
    var twoFingerLongPressThreshold = 3000L

    private var twoFingerDownTime = 0L
    private var longPressDetected = false

    private val outcomeListener = onGestureOutcome

    fun isEventTwoFingerLongPress(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                if (longPressDetected) {
                    outcomeListener.result(GestureOutcome.OPSS)
                    // Cleared so that the next gesture starts out as a single tap.
                    longPressDetected = false
                } else {
                    outcomeListener.result(GestureOutcome.SingleTap)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Timing starts only when the second of exactly two fingers lands.
                if (event.pointerCount == 2 && event.actionIndex == 1) {
                    twoFingerDownTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The pointer count still includes the finger being lifted. For example, with a
                // second finger down at 1000 ms and a lift at 4500 ms, 3500 exceeds 3000, so a
                // long press is recorded.
                if (event.pointerCount == 2) {
                    longPressDetected =
                        (System.currentTimeMillis() - twoFingerDownTime > twoFingerLongPressThreshold)
                }
            }
        }
    }

    companion object
}
