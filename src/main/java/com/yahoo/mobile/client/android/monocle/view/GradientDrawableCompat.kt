/*
 * Draws a vertical gradient as bands between consecutive color stops, with each stop's offset a
 * fraction of the bounds height. setColors replaces the stops, and draw spans the full width of
 * the bounds.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class GradientDrawableCompat : Drawable() {

    class GradientColor(
        val offset: Float,
        @ColorInt val color: Int
    )

    private val fillPaint = Paint().apply { isAntiAlias = true }
    private val rect = RectF()
    private val gradientColors = ArrayList<GradientColor>()

    /**
     * Stops at 0, 0.5 and 1 on bounds 200 px tall give bands 0–100 and 100–200, each blending its
     * two colors. Fewer than two stops draw nothing.
     */
    override fun draw(canvas: Canvas) {
        rect.left = bounds.left.toFloat()
        rect.right = bounds.right.toFloat()

        gradientColors.windowed(2).forEach { (first, second) ->
            rect.top = bounds.height() * first.offset
            rect.bottom = bounds.height() * second.offset

            // Skips bands of zero or negative height, so a stop whose offset is not above the
            // previous one produces no band.
            if (rect.height() <= 0f) {
                return@forEach
            }

            fillPaint.shader = LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom,
                first.color, second.color, Shader.TileMode.CLAMP
            )
            canvas.drawRect(rect, fillPaint)
        }
    }

    fun setColors(vararg colors: GradientColor) {
        gradientColors.clear()
        gradientColors.addAll(colors)
    }

    override fun setAlpha(alpha: Int) {
        // unused
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // unused
    }

    /**
     * Reports opaque whatever alpha the stop colors carry.
     */
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
