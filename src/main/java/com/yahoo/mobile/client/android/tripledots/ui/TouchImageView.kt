/*
 * Zooms the image with two fingers and pans it with one while it is zoomed, keeping the fit, each
 * zoom step and each pan in one matrix that is set as the image matrix after every change. A new
 * drawable or a new view size resets the matrix to a centred fit at zoom 1.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that the user can zoom with two fingers and pan while zoomed. Unzoomed, the image
 * is fitted and centred.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Told whenever the image is zoomed or moved.
     */
    fun interface OnTouchImageViewListener {
        fun onMove()
    }

    private var touchImageViewListener: OnTouchImageViewListener? = null
    /**
     * Each change is posted onto this matrix and then assigned to the view.
     */
    private val zoomMatrix = Matrix()
    private val lastTouch = PointF()
    private var currentZoom = 1f

    val isZoomed: Boolean
        get() = currentZoom > 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamped to 1..MAX_ZOOM: at zoom 3, a scale factor of 2 asks for 6 and gets 4.
            val newZoom = (currentZoom * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            // The step from the old zoom, posted at the fingers' focus, so the steps multiply to
            // newZoom: here 4 / 3.
            val factor = newZoom / currentZoom
            currentZoom = newZoom
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            // Pinching back to 1 refits the image, dropping any pan so that it is centred again.
            if (!isZoomed) {
                fitImage()
            }
            imageMatrix = zoomMatrix
            touchImageViewListener?.onMove()
            return true
        }
    })

    fun setOnTouchImageViewListener(listener: OnTouchImageViewListener?) {
        touchImageViewListener = listener
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // The parent constructor can set a drawable before this class's fields are initialised.
        @Suppress("SENSELESS_COMPARISON")
        if (zoomMatrix != null) fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    /** Resets the zoom and fits the image into the view, centred. */
    private fun fitImage() {
        // Reset before the checks below, so without a drawable or a size the zoom is still 1.
        currentZoom = 1f
        zoomMatrix.reset()
        val image = drawable ?: return
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        // The larger scale at which both sides fit: a 1000x500 view and a 200x200 image give
        // min(5, 2.5) = 2.5, so the image is 500x500 and is moved right by 250 and down by 0.
        val scale = minOf(width.toFloat() / image.intrinsicWidth, height.toFloat() / image.intrinsicHeight)
        zoomMatrix.setScale(scale, scale)
        zoomMatrix.postTranslate(
            (width - image.intrinsicWidth * scale) / 2f,
            (height - image.intrinsicHeight * scale) / 2f
        )
        scaleType = ScaleType.MATRIX
        imageMatrix = zoomMatrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouch.set(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // Panning needs one finger on a zoomed image.
                if (isZoomed && event.pointerCount == 1 && !scaleDetector.isInProgress) {
                    zoomMatrix.postTranslate(event.x - lastTouch.x, event.y - lastTouch.y)
                    imageMatrix = zoomMatrix
                    touchImageViewListener?.onMove()
                }
                // Updated even when not panning, so a pan that follows a pinch starts from the
                // current finger, not from an old point.
                lastTouch.set(event.x, event.y)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Panning goes on from the finger that stays down.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastTouch.set(event.getX(remaining), event.getY(remaining))
            }
        }
        return true
    }

    companion object {
        private const val MAX_ZOOM = 4f
    }
}
