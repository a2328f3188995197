/*
 * Draws a scanner overlay: a background-coloured mask over the whole view with a rounded square
 * hole in the centre, plus a rounded border outside the hole trimmed down to its four corners.
 * onDraw sizes the hole from the smaller view side, has drawViewFinder build the mask path, fills
 * it, then passes the same Path and Paint to drawTargetingReticle, which resets both before reuse.
 * The companion values are mutable JVM fields, so changing them affects the next draw.
 */
package com.quatador.mobile.platform.phoenix.core

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

@OpenForTesting
open class QRViewFinderView : View {
    /**
     * Set by every constructor and used only to resolve colour resources.
     */
    var mContext: Context

    companion object {
        /**
         * Half the hole's side as a fraction of the smaller view side, so 0.25 makes the hole half
         * as wide as that side.
         */
        @JvmField
        var QR_SIZE_RATIO = 0.25

        @JvmField
        var QR_ROUNDED_CORNER_RADIUS = 35f

        /**
         * Gap between hole and border as a fraction of the smaller view side, added on every side
         * of the hole.
         */
        @JvmField
        var QR_BORDER_OFFSET = 0.045 //offset of view_finder border from actual qr_cutout dimensions
        @JvmField
        var QR_BORDER_STROKE_WIDTH = 9f

        @JvmField
        var QR_RETICLE_LINE_ERASE_OFFSET_PERCENTAGE = 15 / 100f //the top/left/bottom/right reticle lines will overlap each other by
                                                                    //(erase_offset_percentage * (reticleBottom - reticleTop)) pixels
    }

    /**
     * Strokes a rounded border just outside the hole, then paints background colour over the
     * middle of each side so only corner brackets remain.
     */
    fun drawTargetingReticle(path: Path,
                             reticleLeft: Int,
                             reticleTop: Int,
                             reticleRight: Int,
                             reticleBottom: Int,
                             paint: Paint,
                             canvas: Canvas) {
        path.reset()
        // Drops the FILL style and anti-alias flag left by onDraw, so the stroke settings below
        // start from defaults.
        paint.reset()
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_border)
        paint.strokeWidth = QR_BORDER_STROKE_WIDTH

        // For a 1000x800 view with hole 300,200,700,600: offset is 36, so the border spans 264,164
        // to 736,636.
        val borderOffset = (Math.min(width, height) * QR_BORDER_OFFSET).toInt()
        val viewLeft = reticleLeft - borderOffset
        val viewTop = reticleTop - borderOffset
        val viewRight = reticleRight + borderOffset
        val viewBottom = reticleBottom + borderOffset
        // Based on the border height only, and the same value trims both axes; with a 472 px
        // border this is 70.8 px kept at each end of every side.
        val erase_offset = (viewBottom.toFloat() - viewTop) * QR_RETICLE_LINE_ERASE_OFFSET_PERCENTAGE

        path.fillType = Path.FillType.WINDING
        path.addRoundRect(viewLeft.toFloat(), viewTop.toFloat(), viewRight.toFloat(), viewBottom.toFloat(),
                QR_ROUNDED_CORNER_RADIUS,
                QR_ROUNDED_CORNER_RADIUS,
                Path.Direction.CW)

        canvas.drawPath(path, paint);

        path.reset()

        // SRC replaces pixels instead of blending, and the stroke width is still the border's, so
        // each line fully covers the border beneath it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_background);

        //Clear margins of the paths
        //Left line
        canvas.drawLine(viewLeft.toFloat(), viewTop.toFloat() + erase_offset, viewLeft.toFloat(), viewBottom.toFloat() - erase_offset, paint)
        //Right line
        canvas.drawLine(viewRight.toFloat(), viewTop.toFloat() + erase_offset, viewRight.toFloat(), viewBottom.toFloat() - erase_offset, paint)

        //Top line
        canvas.drawLine(viewLeft.toFloat() + erase_offset, viewTop.toFloat(), viewRight.toFloat() - erase_offset, viewTop.toFloat(), paint)
        //Bottom line
        canvas.drawLine(viewLeft.toFloat() + erase_offset, viewBottom.toFloat(), viewRight.toFloat() - erase_offset, viewBottom.toFloat(), paint)
    }

    /**
     * Only builds the mask path; the caller fills it.
     */
    fun drawViewFinder(path: Path,
                       reticleLeft: Int,
                       reticleTop: Int,
                       reticleRight: Int,
                       reticleBottom: Int) {
        val width: Int = width
        val height: Int = height

        path.reset()

        path.fillType = Path.FillType.WINDING

        // With WINDING fill, the clockwise outer rectangle and counter-clockwise rounded rectangle
        // cancel inside the hole, leaving it unpainted.
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRoundRect(reticleLeft.toFloat(), reticleTop.toFloat(), reticleRight.toFloat(), reticleBottom.toFloat(),
                QR_ROUNDED_CORNER_RADIUS,
                QR_ROUNDED_CORNER_RADIUS,
                Path.Direction.CCW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val path = Path()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(mContext, R.color.phoenix_qr_background);

        // For 1000x800, reticleWidth is 200, giving a hole from 300,200 to 700,600, centred and
        // 400 px square.
        val reticleWidth = (Math.min(width, height) * QR_SIZE_RATIO).toInt()
        val left = width / 2 - reticleWidth
        val top = height / 2 - reticleWidth
        val right = width / 2 + reticleWidth
        val bottom = height / 2 + reticleWidth

        drawViewFinder(path, left, top, right, bottom)
        canvas.drawPath(path, paint)

        drawTargetingReticle(path, left, top, right, bottom, paint, canvas)
    }

    /**
     * Views skip onDraw by default when flagged willNotDraw; clearing it makes the overlay render.
     */
    @JvmOverloads constructor(context: Context) : super(context) {
        mContext = context
        setWillNotDraw(false)
    }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        setWillNotDraw(false)
    }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        setWillNotDraw(false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        mContext = context
        setWillNotDraw(false)
    }
}
