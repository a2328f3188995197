package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Matrix
import android.graphics.Rect
import android.widget.ImageView

/**
 * A wrapper class around {@link ImageView.ScaleType}.
 */
sealed class MNCScaleType constructor(val imageViewScaleType: ImageView.ScaleType) {

    /**
     * Scale the image using FIT_START.
     */
    object FitStart : MNCScaleType(ImageView.ScaleType.FIT_START)

    /**
     * Scale the image using FIT_CENTER.
     */
    object FitCenter : MNCScaleType(ImageView.ScaleType.FIT_CENTER)

    /**
     * Scale the image using FIT_END.
     */
    object FitEnd : MNCScaleType(ImageView.ScaleType.FIT_END)

    /**
     * Scale the image using FIT_XY.
     */
    object FitXY : MNCScaleType(ImageView.ScaleType.FIT_XY)

    /**
     * Scale the image using CENTER_CROP.
     */
    object CenterCrop : MNCScaleType(ImageView.ScaleType.CENTER_CROP)

    /**
     * Scale the image using CENTER.
     */
    object Center : MNCScaleType(ImageView.ScaleType.CENTER)

    /**
     * Scale the image using CENTER_INSIDE.
     */
    object CenterInside : MNCScaleType(ImageView.ScaleType.CENTER_INSIDE)

    /**
     * Scales the image to fill the destination and shifts it so that the focus point stays as close
     * to the center as the image bounds allow.
     */
    class FocusCrop(private val focusX: Float, private val focusY: Float) : MNCScaleType(ImageView.ScaleType.MATRIX) {
        /**
         * focusX and focusY are fractions of the bitmap size. For example, a 100x100 view and a
         * 200x100 bitmap give scale 1. With focusX 0.5, dx = 50 - 100 = -50, which is inside the
         * range [-100, 0].
         */
        fun applyTransform(outTransform: Matrix, viewRect: Rect, bitmapRect: Rect): Matrix {
            var width: Float
            var height: Float
            var dx: Float
            var dy: Float
            // The matrix comes back unchanged, not reset, when either rect is empty.
            if (viewRect.isEmpty || bitmapRect.isEmpty) {
                return outTransform
            } else {
                width = bitmapRect.width().toFloat()
                height = bitmapRect.height().toFloat()
                var scale = viewRect.width() / width
                val scaleY: Float = viewRect.height() / height
                // The larger ratio makes the image cover the view. Only the axis that overflows is
                // shifted, and the other one is pinned to the view's edge.
                if (scaleY > scale) {
                    scale = scaleY
                    dx = 0.5f * viewRect.width() - width * scale * focusX
                    val minDx = viewRect.width() - width * scale
                    // Clamping to [minDx, 0] keeps the image edges at or beyond the view edges, so
                    // no empty gap shows.
                    dx = viewRect.left.toFloat() + Math.max(Math.min(dx, 0f), minDx)
                    dy = viewRect.top.toFloat()
                } else {
                    dx = viewRect.left.toFloat()
                    dy = 0.5f * viewRect.height() - height * scale * focusY
                    val minDy = viewRect.height() - height * scale
                    dy = viewRect.top + Math.max(Math.min(dy, 0f), minDy)
                }
                outTransform.reset()
                outTransform.setScale(scale, scale)
                outTransform.postTranslate(dx, dy)
                return outTransform
            }
        }
    }
}
