/*
 * Draws a full grey ring as the track. Over it goes a yellow arc that starts at the top and sweeps
 * clockwise in proportion to percentage. Setting percentage clamps the value and redraws the view.
 * onDraw recomputes the bounds from the current size and padding on every draw.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * The circle of the rating summary page (auc_fragment_rating_main): a ring whose coloured arc
 * shows [percentage] (0 to 100) of the ratings.
 */
class CirclePercentageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var percentage: Float = 0f
        set(value) {
            // Out-of-range values are clamped. For example, 120 becomes 100 and draws a full ring.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    /**
     * 6 dp converted to pixels, for example 18 px at density 3.
     */
    private val strokeWidth = resources.displayMetrics.density * STROKE_WIDTH_DP

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CirclePercentageView.strokeWidth
        color = ContextCompat.getColor(context, R.color.auc_light_grey)
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CirclePercentageView.strokeWidth
        color = ContextCompat.getColor(context, R.color.auc_palette_sun_yellow)
    }

    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the padding.
        val inset = strokeWidth / 2
        bounds.set(paddingLeft + inset, paddingTop + inset, width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // -90 degrees is the top of the ring. For example, 25 percent sweeps 90 degrees, ending at
        // the right side.
        canvas.drawArc(bounds, -90f, 360f * percentage / 100f, false, arcPaint)
    }

    private companion object {
        const val STROKE_WIDTH_DP = 6f
    }
}
