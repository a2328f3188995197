/*
 * Lets a row be dragged sideways to reveal an action view parked just outside one edge, and fires
 * a callback when the drag is released far enough. setActionView anchors that view beside the
 * chosen edge with a ConstraintSet. One shared touch listener, installed here and optionally on a
 * bubble container through bindSwipeListener, moves the layout with translationX. Dragging is
 * ignored while swipe is disabled or a long click is flagged, and every release or cancel snaps
 * both views back to zero.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import kotlin.math.abs

/**
 * Custom container to support the swipe action flow.
 */
class SwipeActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * RIGHT parks the action view past the right edge and only allows dragging left, giving a
     * negative translationX. LEFT is the mirror case.
     */
    enum class Direction {
        RIGHT,
        LEFT
    }

    interface OnSwipeActionListener {
        fun onActionTrigger()
    }

    private var isOnMoving: Boolean = false
    private var isOnLongClicked: Boolean = false
    private var isEnableSwipe: Boolean = true
    private var actionView: View? = null
    private var downX: Float = 0f
    private var moveX: Float = 0f
    private var direction = Direction.RIGHT
    private var listener: OnSwipeActionListener? = null
    /**
     * Evaluated once on first access from the action view's width at that moment, with a fixed
     * fallback when no action view is set.
     */
    private val actionViewMoveThreshold by lazy {
        actionView?.width?.plus(getDp(32)) ?: getDp(70)
    }
    /**
     * This is the release distance that fires onActionTrigger. It sits below the move threshold,
     * so the action can arm before the action view stops following.
     */
    private val actionTripperThreshold by lazy {
        actionView?.width?.plus(getDp(16)) ?: getDp(54)
    }
    private val onTouchListener = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.apply {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // When skipped, the event falls through to the final return true, so the
                        // move is still consumed.
                        if (!isOnLongClicked && isEnableSwipe) {
                            moveX = rawX
                            // Because downX is reset to moveX after each move, xDistance is only
                            // the step since the previous event, and translationX accumulates
                            // those steps.
                            val xDistance = moveX - downX
                            val moveDistance = translationX + xDistance
                            // A step that would reach zero or the wrong side is dropped without
                            // moving, so the row never exposes the opposite edge.
                            if (direction == Direction.RIGHT && moveDistance >= 0) {
                                return true
                            }
                            if (direction == Direction.LEFT && moveDistance <= 0) {
                                return true
                            }
                            translationX = moveDistance
                            // Past the threshold the action view is counter-shifted to stay
                            // pinned. For example, with a threshold of 150 and a translationX of
                            // -180, it gets -150 - (-180) = 30, for a net -150 on screen.
                            if (abs(translationX) > actionViewMoveThreshold) {
                                if (moveDistance > 0) {
                                    actionView?.translationX =
                                        actionViewMoveThreshold - moveDistance
                                } else {
                                    actionView?.translationX =
                                        -actionViewMoveThreshold - moveDistance
                                }
                            } else {
                                actionView?.translationX = 0f
                            }
                            downX = moveX
                            isOnMoving = true
                            return true
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // UP and CANCEL are judged alike by the last translation, so a cancelled
                        // gesture that crossed the threshold still triggers the action.
                        if (abs(translationX) >= actionTripperThreshold) {
                            listener?.onActionTrigger()
                        }
                        reset()
                    }
                }
            }
            // Every event is consumed, including DOWN, so the layout's own onTouchEvent never runs
            // while this listener is set.
            return true
        }
    }

    init {
        setOnTouchListener(onTouchListener)
    }

    /**
     * The current constraints are cloned so only the action view's horizontal anchor changes. It
     * is attached getDpInt(32) outside the chosen parent edge and stays hidden until the layout is
     * translated.
     */
    private fun adjustActionViewPosition(direction: Direction) {
        actionView?.also {
            when (direction) {
                Direction.LEFT -> {
                    ConstraintSet().apply {
                        clone(this@SwipeActionLayout)
                        clear(it.id, ConstraintSet.START)
                        connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START, getDpInt(32))
                    }.applyTo(this@SwipeActionLayout)
                }
                Direction.RIGHT -> {
                    ConstraintSet().apply {
                        clone(this@SwipeActionLayout)
                        clear(it.id, ConstraintSet.END)
                        connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END, getDpInt(32))
                    }.applyTo(this@SwipeActionLayout)
                }
            }
        }
    }

    private fun reset() {
        translationX = 0f
        actionView?.translationX = 0f
        isOnMoving = false
        // Clearing the long-click flag here means each new gesture starts swipeable unless
        // setOnLongClicked(true) is called again.
        isOnLongClicked = false
    }

    fun bindSwipeListener(container: MessageBubbleTouchEffectConstraintLayout) {
        // The container's touches run through this same listener and share its downX and
        // translation state.
        container.setSwipeListener(onTouchListener)
    }

    fun isOnMoving() = isOnMoving
    fun isEnableSwipe() = isEnableSwipe
    fun setEnableSwipe(enableSwipe: Boolean) {
        isEnableSwipe = enableSwipe
    }

    /**
     * Call this before the first drag, or the action view's width won't count toward the lazily
     * fixed thresholds.
     */
    fun setActionView(view: View, direction: Direction) {
        actionView = view
        this.direction = direction

        adjustActionViewPosition(direction)
    }

    fun setOnSwipeActionListener(onSwipeActionListener: OnSwipeActionListener) {
        listener = onSwipeActionListener
    }

    fun setOnLongClicked(value: Boolean) {
        isOnLongClicked = value
    }
    fun isOnLongClicked() = isOnLongClicked
}
