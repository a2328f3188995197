package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.hypot

/**
 * The ripple of a double tap: a circle of [circleColor] that grows from the tapped point over
 * [animationDuration] ms, and an arc of [arcSize] px that bulges in from the view's nearer side
 * edge. When the ripple ends, the action set by [setPerformAtEnd] runs.
 */
class CircleRippleEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var performAtEnd: () -> Unit = {}
    private var running = false

    var circleColor: Int
        get() = circlePaint.color
        set(value) {
            circlePaint.color = value
        }

    var animationDuration: Long = 1250

    var arcSize: Float = 0f

    private val rippleAnimator by lazy {
        CustomValueAnimatorOfFloat(
            { running = true },
            { value ->
                radius = value * hypot(width.toFloat(), height.toFloat())
                invalidate()
            },
            {
                running = false
                radius = 0f
                invalidate()
                performAtEnd()
            },
            animationDuration,
            0f, 1f
        )
    }

    fun setPerformAtEnd(action: () -> Unit) {
        performAtEnd = action
    }

    /** Moves the ripple's centre to the tapped point. */
    fun updatePosition(x: Float, y: Float) {
        centerX = x
        centerY = y
    }

    /** Runs [body] (such as a new position) and starts the ripple again from its centre. */
    fun resetAnimation(body: () -> Unit) {
        rippleAnimator.cancel()
        body()
        rippleAnimator.duration = animationDuration
        rippleAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!running) return
        val onLeft = centerX < width / 2f
        val edge = if (onLeft) 0f else width.toFloat()
        // The arc: a circle past the near edge whose visible part is arcSize wide.
        val arcRadius = height.toFloat()
        canvas.drawCircle(if (onLeft) edge - arcRadius + arcSize else edge + arcRadius - arcSize, height / 2f, arcRadius, circlePaint)
        canvas.drawCircle(centerX, centerY, radius, circlePaint)
    }
}
