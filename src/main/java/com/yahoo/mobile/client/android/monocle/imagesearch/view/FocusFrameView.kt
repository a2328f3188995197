/*
 * Draws only the crop controller's four corner handles around its own bounds, with no shade and no
 * touch handling. The frame rect depends on the view's size, which is zero during construction.
 * The computation is therefore queued for the first layout and redone whenever a later layout
 * changes the bounds.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class FocusFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : View(context, attrs, defStyle) {
    private val cropArea = CropImageView.CropAreaController(this)

    /**
     * Set only once the view has a width.
     */
    private lateinit var handleRectF: RectF

    private var onLayoutRunnable: Runnable? = null

    init {
        calculateFocusFrameSize()
    }

    private fun calculateFocusFrameSize() {
        if (width <= 0) {
            onLayoutRunnable = Runnable { calculateFocusFrameSize() }
            return
        }

        val thickness = cropArea.handleThickness
        // With a 5 px thickness on a 300 x 300 view, the frame runs from 10 to 280 on both axes.
        handleRectF = RectF(
                0f + thickness * 2, 0f + thickness * 2,
                0f + width - thickness * 4, 0f + height - thickness * 4
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cropArea.drawHandles(canvas, handleRectF)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val runnable = onLayoutRunnable
        if (runnable != null) {
            onLayoutRunnable = null
            runnable.run()
        } else if (changed) {
            calculateFocusFrameSize()
        }
    }
}
