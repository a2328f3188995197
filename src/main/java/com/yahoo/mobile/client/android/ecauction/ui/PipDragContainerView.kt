/*
 * Moves with the finger using raw screen coordinates. On ACTION_DOWN, startTouch records the touch
 * point and the view's x and y. Each move then sets the position to that start plus the finger's
 * travel, clamped to the parent. Interception starts only once a move passes the touch slop, so
 * children still receive taps. setPipView moves the given view out of its parent into this window
 * and remembers the container for clearPipView.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import kotlin.math.abs

/**
 * The small floating window of a live room (picture in picture) that the user can drag around
 * the screen; a tap without dragging is a click. It shows the given pip view; a live video's view
 * goes back to its own container when the window is cleared.
 */
class PipDragContainerView(context: Context) : FrameLayout(context) {

    private var pipView: View? = null
    private var containerView: ViewGroup? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false

    /**
     * The room shown: its name is the window's description.
     */
    fun setLiveRoom(liveRoom: ECLiveRoom) {
        contentDescription = liveRoom.name
    }

    fun setPipView(pipView: View, containerView: ViewGroup?) {
        (pipView.parent as? ViewGroup)?.removeView(pipView)
        addView(pipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        this.pipView = pipView
        this.containerView = containerView
    }

    fun getVideoContainerView(): ViewGroup? = containerView

    fun clearPipView() {
        val view = pipView ?: return
        removeView(view)
        // With a null container the view is only removed.
        containerView?.addView(view)
        pipView = null
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) startTouch(event)
        // Returning true on a move beyond the slop takes the rest of the gesture from the child,
        // which then receives ACTION_CANCEL.
        return event.actionMasked == MotionEvent.ACTION_MOVE && isBeyondSlop(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            // Once dragging has started it continues, even if the finger returns within the slop.
            MotionEvent.ACTION_MOVE -> if (isDragging || isBeyondSlop(event)) {
                isDragging = true
                val parentView = parent as? View
                // For example, a 1080 px wide parent and a 300 px window give maxX 780. A window
                // larger than its parent is held at 0.
                val maxX = ((parentView?.width ?: 0) - width).coerceAtLeast(0).toFloat()
                val maxY = ((parentView?.height ?: 0) - height).coerceAtLeast(0).toFloat()
                x = (downX + event.rawX - downRawX).coerceIn(0f, maxX)
                y = (downY + event.rawY - downRawY).coerceIn(0f, maxY)
            }
            // An ACTION_UP that ends a drag is not a click.
            MotionEvent.ACTION_UP -> if (!isDragging) performClick()
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun startTouch(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        downX = x
        downY = y
        isDragging = false
    }

    private fun isBeyondSlop(event: MotionEvent) =
        abs(event.rawX - downRawX) > touchSlop || abs(event.rawY - downRawY) > touchSlop
}
