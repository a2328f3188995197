/*
 * Paints a translucent overlay across the whole layout, cuts clear rounded-rectangle holes where
 * highlights were added, and then draws the children. All highlight shapes build up in one shared
 * Path: setHighlight adds to it and requests a redraw, and clearHighlight empties it.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R

internal class HighlightConstraintLayout : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    /**
     * Lazy so that color() is resolved on first draw, after construction has finished.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = color(R.color.tds_transparent_20)
            style = Paint.Style.FILL
        }
    }
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val path = Path()

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.run {
            drawPaint(paint)
            // CLEAR makes the pixels under the path fully transparent in the overlay just painted;
            // the mode is reset to null afterwards so the next frame's drawPaint fills normally
            // again.
            paint.xfermode = xfermode

            drawPath(path, paint)

            paint.xfermode = null
        }

        // Children are drawn after the overlay and its holes, so they land on top of both.
        super.dispatchDraw(canvas)
    }

    fun clearHighlight() {
        path.reset()
    }

    fun setHighlight(rect: Rect, radiusArray: FloatArray) {
        setHighlight(RectF(rect), radiusArray)
    }

    fun setHighlight(rect: RectF, radiusArray: FloatArray) {
        // Adds to any earlier highlights rather than replacing them; radiusArray holds x and y
        // radii for each of the four corners, eight values in all.
        path.addRoundRect(rect, radiusArray, Path.Direction.CW)
        postInvalidate()
    }
}
