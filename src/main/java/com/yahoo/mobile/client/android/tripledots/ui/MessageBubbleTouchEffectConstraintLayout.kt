/*
 * Provides a rounded container that takes every touch event itself, turning a long press into a
 * call to a caller-supplied handler with rounded screen coordinates and giving haptic feedback
 * when that handler returns true. Each event goes first to an optional swipe listener, then to the
 * gesture detector, and then is redispatched to every child unless the long-press handler claimed
 * the gesture. The claim flag clears on ACTION_UP or ACTION_CANCEL, so the next gesture starts
 * fresh.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import kotlin.math.roundToInt

class MessageBubbleTouchEffectConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundConstraintLayout(context, attrs, defStyleAttr) {
    private var onSwipeListener: View.OnTouchListener? = null
    var longClickedHandler: ((Int,Int)-> Boolean)? = null
    var isEnableLongClick = true
    /**
     * Stays true from a handled long press until the gesture ends, blocking child dispatch in
     * between.
     */
    var isLongClickedHandlerInvoked = false
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context,
        object: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            if(!isEnableLongClick) return
            e?.let {
                // A null handler counts as not handled, so no haptic feedback is given and
                // children keep receiving events.
                isLongClickedHandlerInvoked = longClickedHandler?.invoke(e.rawX.roundToInt(), e.rawY.roundToInt()) ?: false
                if(isLongClickedHandlerInvoked){
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
            }
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        onSwipeListener?.onTouch(this, event)
        gestureDetector.onTouchEvent(event)
        if(!isLongClickedHandlerInvoked) {
            for (i in 0 until childCount) {
                getChildAt(i).dispatchTouchEvent(event)
            }
        }

        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            isLongClickedHandlerInvoked = false
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    fun setSwipeListener(listener: View.OnTouchListener){
        onSwipeListener = listener
    }

    /**
     * Intercepting everything routes all events through onTouchEvent, where children are fed
     * manually.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
