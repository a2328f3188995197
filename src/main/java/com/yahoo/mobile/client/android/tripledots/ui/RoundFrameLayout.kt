/*
 * A FrameLayout that clips everything it draws to a rectangle whose four corners can each have
 * their own radius. Radii come from XML dimension attributes in init, go through setRadius into an
 * eight-value array, and each dispatchDraw builds a path from that array to clip the canvas before
 * the children are drawn.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.tripledots.R

class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rect = RectF()
    private var path = Path()

    /**
     * Holds an x and y radius for each corner, clockwise from top-left, as Path.addRoundRect
     * expects. setRadius writes the same value into both entries, so every corner is a circular
     * arc.
     */
    private val roundedRadiusArray = FloatArray(8, { _ -> 0f })
    private var cornerRadiusTopLeft: Float = 0f
    private var cornerRadiusTopRight: Float = 0f
    private var cornerRadiusBottomLeft: Float = 0f
    private var cornerRadiusBottomRight: Float = 0f

    init {
        // A missing attribute falls back to 0, which gives a square corner. Radii are read as
        // whole pixels.
        context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout, defStyleAttr, 0).apply {
            cornerRadiusTopLeft = getDimensionPixelSize(
                R.styleable.RoundFrameLayout_roundFrame_cornerRadius_topLeft,
                0
            ).toFloat()
            cornerRadiusTopRight = getDimensionPixelSize(
                R.styleable.RoundFrameLayout_roundFrame_cornerRadius_topRight,
                0
            ).toFloat()
            cornerRadiusBottomLeft = getDimensionPixelSize(
                R.styleable.RoundFrameLayout_roundFrame_cornerRadius_bottomLeft,
                0
            ).toFloat()
            cornerRadiusBottomRight = getDimensionPixelSize(
                R.styleable.RoundFrameLayout_roundFrame_cornerRadius_bottomRight,
                0
            ).toFloat()
            recycle()
        }

        // Render this view through a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // The arguments here are in clockwise order, with bottom-right before bottom-left, to
        // match setRadius rather than the order of the fields.
        setRadius(
            cornerRadiusTopLeft,
            cornerRadiusTopRight,
            cornerRadiusBottomRight,
            cornerRadiusBottomLeft
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The save count is kept so that restoreToCount removes the clip once the children have
        // drawn.
        val checkPoint = canvas.save()
        // Clip children to the rounded rectangle
        path.also {
            it.reset()
            // The path is rebuilt from the canvas size on every draw, so a change in size is
            // picked up without extra bookkeeping.
            rect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            it.addRoundRect(rect, roundedRadiusArray, Path.Direction.CW)
            canvas.clipPath(it)
        }
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkPoint)
    }

    /**
     * Takes radii in clockwise order from top-left. It calls invalidate so the next dispatchDraw
     * uses the new corners.
     */
    fun setRadius(
        cornerRadiusTopLeft: Float,
        cornerRadiusTopRight: Float,
        cornerRadiusBottomRight: Float,
        cornerRadiusBottomLeft: Float
    ) {
        roundedRadiusArray.also {
            it[0] = cornerRadiusTopLeft
            it[1] = cornerRadiusTopLeft
            it[2] = cornerRadiusTopRight
            it[3] = cornerRadiusTopRight
            it[4] = cornerRadiusBottomRight
            it[5] = cornerRadiusBottomRight
            it[6] = cornerRadiusBottomLeft
            it[7] = cornerRadiusBottomLeft
        }
        invalidate()
    }
}
