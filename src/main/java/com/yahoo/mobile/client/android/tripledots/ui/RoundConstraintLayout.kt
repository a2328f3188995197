/*
 * Clips a ConstraintLayout's children to a rounded rectangle whose four corner radii come from XML
 * attributes or from setRadius. The init block reads the radii in pixels and passes them to
 * setRadius, which stores them as x/y pairs in roundedRadiusArray and invalidates. On each draw,
 * dispatchDraw rebuilds a path from that array and clips the canvas before the children are drawn.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.R

/**
 * A [ConstraintLayout] that clips its children to a rounded rectangle
 * with a separate radius for each corner.
 */
open class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Reused on every draw instead of being allocated in dispatchDraw.
     */
    private var rect = RectF()
    private var path = Path()

    /**
     * Holds x/y radius pairs clockwise from top-left: top-left, top-right, bottom-right,
     * bottom-left, the layout Path.addRoundRect expects.
     */
    val roundedRadiusArray = floatArrayOf(
        0f, 0f,
        0f, 0f,
        0f, 0f,
        0f, 0f
    )

    /**
     * These fields are only read in init; setRadius writes to the array, not here.
     */
    private var cornerRadiusTopLeft: Float = 0f
    private var cornerRadiusTopRight: Float = 0f
    private var cornerRadiusBottomLeft: Float = 0f
    private var cornerRadiusBottomRight: Float = 0f

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundConstraintLayout,
            defStyle,
            0
        ).apply {
            cornerRadiusTopLeft = getDimensionPixelSize(
                R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_topLeft,
                0
            ).toFloat()
            cornerRadiusTopRight = getDimensionPixelSize(
                R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_topRight,
                0
            ).toFloat()
            cornerRadiusBottomLeft = getDimensionPixelSize(
                R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_bottomLeft,
                0
            ).toFloat()
            cornerRadiusBottomRight = getDimensionPixelSize(
                R.styleable.RoundConstraintLayout_roundConstraint_cornerRadius_bottomRight,
                0
            ).toFloat()
        }.recycle()

        // The argument order puts bottom-right before bottom-left, matching the clockwise array
        // order.
        setRadius(
            cornerRadiusTopLeft, cornerRadiusTopRight,
            cornerRadiusBottomRight, cornerRadiusBottomLeft
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The save count lets restoreToCount drop the clip, so it does not leak into later drawing
        // on this canvas.
        val canvasSaveCount = canvas.save()

        path.reset()
        rect.apply {
            set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        }
        path.addRoundRect(rect, roundedRadiusArray, Path.Direction.CW)
        canvas.clipPath(path)

        super.dispatchDraw(canvas)

        canvas.restoreToCount(canvasSaveCount)
    }

    /**
     * Sets the corner radius to specific value.
     */
    fun setRadius(
        cornerRadiusTopLeft: Float, cornerRadiusTopRight: Float,
        cornerRadiusBottomRight: Float, cornerRadiusBottomLeft: Float
    ) {
        // For example, setRadius(8f, 8f, 0f, 0f) fills the array with 8,8,8,8,0,0,0,0, which
        // rounds only the top corners.
        roundedRadiusArray.apply {
            set(0, cornerRadiusTopLeft)
            set(1, cornerRadiusTopLeft)
            set(2, cornerRadiusTopRight)
            set(3, cornerRadiusTopRight)
            set(4, cornerRadiusBottomRight)
            set(5, cornerRadiusBottomRight)
            set(6, cornerRadiusBottomLeft)
            set(7, cornerRadiusBottomLeft)
        }
        // Triggers a redraw so dispatchDraw rebuilds the clip path with the new radii.
        invalidate()
    }
}
