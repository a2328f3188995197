/*
 * Draws the crop view's rounded corner brackets, with no mask and no touch handling, as a frame
 * just inside this view's bounds. The bracket rectangle needs the laid-out width, so the attempt
 * made in the constructor is deferred to onLayout. onLayout runs that deferred step once and later
 * recomputes whenever the layout changes, and onDraw draws the brackets through a CropController
 * built for this view.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class MNCFocusFrameView : View {

    private val cropController: MNCCropImageView.CropController
    private var handleRectF: RectF? = null
    private var pendingLayout: Runnable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cropController = MNCCropImageView.CropController(this)
        updateHandleRect()
    }

    private fun updateHandleRect() {
        if (width <= 0) {
            // retry once the view has been laid out
            pendingLayout = Runnable {
                updateHandleRect()
            }
            return
        }

        val strokeWidth = cropController.strokeWidth

        // With the controller's strokeWidth of 5, the rectangle is (10, 10, width - 20, height -
        // 20) in pixels, inset more on the right and bottom.
        val arcOffset = strokeWidth * 4
        val mCorrection = strokeWidth * 2
        handleRectF = RectF(mCorrection, mCorrection,
                width - arcOffset, height - arcOffset)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The rect is computed on the first layout and again whenever the layout changes.
        val pending = pendingLayout
        if (pending != null) {
            pendingLayout = null
            pending.run()
        } else if (changed) {
            updateHandleRect()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw crop corners
        handleRectF?.also { rect ->
            cropController.drawCorners(canvas, rect)
        }
    }
}
