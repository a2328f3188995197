/*
 * Shows a bitmap under a square crop area that the user can drag or resize, and exposes the chosen
 * area as a Rect in view coordinates. The view owns one CropAreaController. setCropData installs
 * the matrix and bitmap, then has the controller place a centered default square. onTouchEvent
 * asks the controller which edges a down touch hits, feeds each later move's delta into
 * handleMotion, and clears the mode on up. onDraw draws the image, then the controller's dimmed
 * surround and corner handles.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.max
import kotlin.math.min

class CropImageView : AppCompatImageView {

    /**
     * Bound to this view, so each invalidate the controller issues redraws this view.
     */
    private val cropArea = CropAreaController(this)

    /**
     * Pending setCropData call, stored while the view has no width and run once by the next
     * onLayout.
     */
    private var onLayoutRunnable: Runnable? = null

    /**
     * Each read builds a new integer Rect by rounding the controller's float rect.
     */
    val cropRect: Rect
        get() = cropArea.cropRect

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs after super so the shade and handles are drawn over the image.
        cropArea.draw(canvas)
    }

    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    private var selectedCropAreaController: CropAreaController? = null
    /**
     * Hit flags from getHitEdge, saved on down and reused for every move of the same gesture.
     */
    private var motionEdge: Int = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val runnable = onLayoutRunnable
        if (runnable != null) {
            // Cleared before running, so a call that defers itself again stores a new runnable
            // instead of having it wiped.
            onLayoutRunnable = null
            runnable.run()
        }
    }

    private var disallowTouch: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Returning false leaves the whole gesture unconsumed by this view.
        if (disallowTouch) {
            return false
        }

        // Compares the raw action value, so secondary-pointer down and up actions fall into the
        // else branch and are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val edge = cropArea.getHitEdge(event.x, event.y)
                // A touch outside the edge bands and outside the rect selects nothing, so the
                // following moves return early.
                if (edge != CropAreaController.GROW_NONE) {
                    motionEdge = edge
                    selectedCropAreaController = cropArea
                    lastX = event.x
                    lastY = event.y
                    validPointerId = event.getPointerId(event.actionIndex)
                    // MOVE alone means dragging the whole rect; any result carrying edge bits
                    // means resizing.
                    selectedCropAreaController!!.setMode(if (edge == CropAreaController.MOVE)
                        CropAreaController.ModifyMode.Move
                    else
                        CropAreaController.ModifyMode.Grow)
                }
            }
            MotionEvent.ACTION_MOVE -> {

                if (selectedCropAreaController == null) {
                    return true
                }

                if (event.getPointerId(event.actionIndex) != validPointerId) {
                    return true
                }

                // The delta is taken from the previous event, not the down point, so moves apply
                // step by step: x going 100, 104, 110 gives deltas 4 and then 6.
                selectedCropAreaController!!.handleMotion(motionEdge, event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The selection is null when the down touch missed the crop area.
                selectedCropAreaController?.setMode( CropAreaController.ModifyMode.None)
                selectedCropAreaController = null
            }
            else -> return true
        }

        return true
    }

    /**
     * Pointer id recorded on down; moves reporting another id are skipped.
     */
    private var validPointerId: Int = 0

    /**
     * While true, onTouchEvent returns false for every event.
     */
    fun requestDisallowTouchEvent(disallowTouch: Boolean) {
        this.disallowTouch = disallowTouch
    }

    fun setCropData(cropImageMatrix: Matrix, cropBitmap: Bitmap?) {
        // Width is 0 before the first layout, and the crop setup below needs the real size.
        if (width <= 0) {
            onLayoutRunnable = Runnable { setCropData(cropImageMatrix, cropBitmap) }
            return
        }
        this.imageMatrix = cropImageMatrix
        // MATRIX makes the view draw the bitmap with imageMatrix as given.
        this.scaleType = ImageView.ScaleType.MATRIX
        setImageBitmap(cropBitmap)
        // These are the view's bounds in its own coordinates.
        val rect = Rect(0, 0, width, height)
        // The crop area is bounded by the whole view, not by where the bitmap lands.
        cropArea.setupImageRect(rect)
    }

    class CropAreaController(private val wrapperView: View) {

        companion object {
            /**
             * Bit flags. A corner hit carries two edge bits, and getHitEdge ORs edge bits onto
             * GROW_NONE, so a left-edge hit returns 1 or 2, which is 3.
             */
            const val GROW_NONE = 1 shl 0
            const val GROW_LEFT_EDGE = 1 shl 1
            const val GROW_RIGHT_EDGE = 1 shl 2
            const val GROW_TOP_EDGE = 1 shl 3
            const val GROW_BOTTOM_EDGE = 1 shl 4
            const val MOVE = 1 shl 5
        }

        val context = wrapperView.context

        private val displayMetrics = context.resources.displayMetrics

        private val imageRect = RectF()
        private val viewDrawingOutSideRect = Rect()
        private val cropRectF = RectF()
        private val cropPath = Path()

        private var modifyMode = ModifyMode.None

        /**
         * Touch tolerance around each edge: 13dp, which is 39 px at density 3.
         */
        private val hysteresisSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, displayMetrics)

        private val handlesPath = Path()
        private val handlesLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics)
        /**
         * A fixed 5 px, not scaled by density. It insets the shade's cut-out and is read by
         * FocusFrameView.
         */
        private val handlesThickness = 5f * 1
        private val handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics)
        private val handlePaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics)
            isAntiAlias = true
        }

        /**
         * Smallest side allowed for the crop area: two handle lengths less 2 px. At density 3 that
         * is 150 * 2 - 2 = 298 px.
         */
        private val limitLength = handlesLength * 2 - 1f * 2
        /**
         * Only its width and height are read, both equal to limitLength.
         */
        private val limitCropRect = RectF(0f, 0f, limitLength, limitLength)
        /**
         * Upper bound on the side of the default square made by setupImageRect.
         */
        private val defaultCropLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260f, displayMetrics)
        val handleThickness: Float
            get() = handlesThickness

        /**
         * moveBy and moveEdgeBy use this as an absolute y for the lowest allowed bottom edge.
         * Before setupImageRect runs it holds only the 48dp length.
         */
        private var cropAreaMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, displayMetrics).toInt()

        private val outsidePaint = Paint().apply {
            // Semi-transparent gray laid over everything outside the crop area.
            color = Color.argb(125, 50, 50, 50)
        }

        fun draw(canvas: Canvas) {

            canvas.save()

            wrapperView.getDrawingRect(viewDrawingOutSideRect)
            cropPath.reset()

            // Inset by the handle thickness and rounded with handleRadius, so the cut-out follows
            // the inner side of the corner strokes.
            val shrinkRectF = RectF(
                    cropRect.left + handlesThickness, cropRect.top + handlesThickness,
                    cropRect.right - handlesThickness, cropRect.bottom - handlesThickness
            )
            cropPath.addRoundRect(shrinkRectF, handleRadius, handleRadius, Path.Direction.CW)
            // DIFFERENCE lets drawing reach everywhere except the cut-out. save and restore limit
            // this clip to the shade, so the handles are drawn unclipped.
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE)
            canvas.drawRect(viewDrawingOutSideRect, outsidePaint)

            canvas.restore()

            // The handles use the float rect, while the shade above uses the rounded cropRect.
            drawHandles(canvas, cropRectF)
        }

        /**
         * Draws four L-shaped corner strokes. Each arm reaches handlesLength from its corner and
         * turns through a quarter circle of radius handleRadius.
         */
        fun drawHandles(canvas: Canvas, cropRectF: RectF) {

            val lineLength = handlesLength
            val path = handlesPath

            var x = cropRectF.left
            var y = cropRectF.top

            path.reset()
            // Top-left: from lineLength down the left side, up to the arc, round from 180 to 270
            // degrees, then right along the top.
            path.moveTo(x, y + lineLength)
            path.lineTo(x, y + handleRadius)
            path.arcTo(RectF(x, y, x + handleRadius * 2, y + handleRadius * 2), 180f, 90f, false)
            x += lineLength
            path.lineTo(x, y)
            path.moveTo(x, y)
            path.close()
            canvas.drawPath(path, handlePaint)


            x = cropRectF.right
            y = cropRectF.top

            path.reset()
            path.moveTo(x - lineLength, y)
            path.lineTo(x - handleRadius, y)
            // Top-right: along the top, round from 270 to 360 degrees, then down the right side.
            path.arcTo(RectF(x - handleRadius * 2, y, x, y + handleRadius * 2), 270f, 90f, false)
            y += lineLength
            path.lineTo(x, y)
            path.moveTo(x, y)
            path.close()
            canvas.drawPath(path, handlePaint)


            x = cropRectF.left
            y = cropRectF.bottom

            path.reset()
            path.moveTo(x + lineLength, y)
            path.lineTo(x + handleRadius, y)
            // Bottom-left: along the bottom, round from 90 to 180 degrees, then up the left side.
            path.arcTo(RectF(x, y - handleRadius * 2, x + handleRadius * 2, y), 90f, 90f, false)
            y -= lineLength
            path.lineTo(x, y)
            path.moveTo(x, y)
            path.close()

            canvas.drawPath(path, handlePaint)

            x = cropRectF.right
            y = cropRectF.bottom

            path.reset()
            path.moveTo(x, y - lineLength)
            path.lineTo(x, y - handleRadius)
            // Bottom-right: up the right side, round from 0 to 90 degrees, then left along the
            // bottom.
            path.arcTo(RectF(x - handleRadius * 2, y - handleRadius * 2, x, y), 0f, 90f, false)
            x -= lineLength
            path.lineTo(x, y)
            path.moveTo(x, y)
            path.close()

            canvas.drawPath(path, handlePaint)
        }

        fun moveBy(dx: Float, dy: Float) {
            // Captures the rect as it was before this move, for the invalidate below.
            val update = Rect(cropRect)
            cropRectF.offset(dx, dy)

            // Pushes the rect back right or down if it crossed the left or top bound. A left at
            // -20 with a bound of 0 is offset by +20.
            cropRectF.offset(max(0f, imageRect.left - cropRectF.left), max(0f, imageRect.top - cropRectF.top))
            // Pulls the rect back left or up. The bottom bound is cropAreaMarginBottom, not
            // imageRect.bottom. This step runs second, so it wins if the rect is larger than the
            // bounds.
            cropRectF.offset(min(0f, imageRect.right - cropRectF.right), min(0f, cropAreaMarginBottom - cropRectF.bottom))
            wrapperView.invalidate(update)
        }

        /**
         * Works on a copy and writes it back once. Right and bottom are handled before left and
         * top. Each size rule moves the edge being dragged, never the opposite one.
         */
        private fun moveEdgeBy(edge: Int, xDelta: Float, yDelta: Float, minWidth: Float, minHeight: Float) {
            val dummyRectF = RectF(cropRectF)
            if (edge and GROW_RIGHT_EDGE != 0) {
                dummyRectF.right += xDelta
                // With left 100, right 400, minWidth 298 and xDelta -50, right becomes 350, which
                // is below 398, so it is set to 398.
                if (dummyRectF.right <= dummyRectF.left + minWidth) {
                    dummyRectF.right = dummyRectF.left + minWidth
                }
                if (dummyRectF.width() < limitCropRect.width()) {
                    dummyRectF.right = dummyRectF.left + limitCropRect.width()
                }
            }
            if (edge and GROW_BOTTOM_EDGE != 0) {
                dummyRectF.bottom += yDelta
                if (dummyRectF.bottom <= dummyRectF.top + minHeight) {
                    dummyRectF.bottom = dummyRectF.top + minHeight
                }
                if (dummyRectF.height() < limitCropRect.height()) {
                    dummyRectF.bottom = dummyRectF.top + limitCropRect.height()
                }
            }

            if (edge and GROW_LEFT_EDGE != 0) {
                dummyRectF.left += xDelta
                if (dummyRectF.left >= dummyRectF.right - minWidth) {
                    dummyRectF.left = dummyRectF.right - minWidth
                }
                if (dummyRectF.width() < limitCropRect.width()) {
                    dummyRectF.left = dummyRectF.right - limitCropRect.width()
                }
            }
            if (edge and GROW_TOP_EDGE != 0) {
                dummyRectF.top += yDelta
                if (dummyRectF.top >= dummyRectF.bottom - minHeight) {
                    dummyRectF.top = dummyRectF.bottom - minHeight
                }
                if (dummyRectF.height() < limitCropRect.height()) {
                    dummyRectF.top = dummyRectF.bottom - limitCropRect.height()
                }
            }

            // The bound clamps run after the size rules, so they take precedence when both apply.
            dummyRectF.left = max(dummyRectF.left, imageRect.left)
            dummyRectF.right = min(dummyRectF.right, imageRect.right)
            dummyRectF.top = max(dummyRectF.top, imageRect.top)
            dummyRectF.bottom = min(dummyRectF.bottom, cropAreaMarginBottom.toFloat())

            cropRectF.set(dummyRectF)
            wrapperView.invalidate()
        }

        val cropRect: Rect
            get() = Rect(Math.round(cropRectF.left), Math.round(cropRectF.top), Math.round(cropRectF.right), Math.round(cropRectF.bottom))

        fun getHitEdge(x: Float, y: Float): Int {
            val cropRect = cropRect
            // The bands reach hysteresisSize beyond the rect, so touches just outside a corner
            // still count.
            val yInsideCropRectScaled = y >= cropRect.top.toFloat() - hysteresisSize && y < cropRect.bottom.toFloat() + hysteresisSize
            val xInsideCropRectScaled = x >= cropRect.left.toFloat() - hysteresisSize && x < cropRect.right.toFloat() + hysteresisSize
            var retval = CropAreaController.GROW_NONE
            // At density 3, with left at 150 and a touch at x 180, the distance is 30, which is
            // under 39, so the left edge is hit.
            if (Math.abs(cropRect.left.toFloat() - x) < hysteresisSize) {
                if (yInsideCropRectScaled) {
                    retval = retval or CropAreaController.GROW_LEFT_EDGE
                }
            }
            if (Math.abs(cropRect.right.toFloat() - x) < hysteresisSize) {
                if (yInsideCropRectScaled) {
                    retval = retval or CropAreaController.GROW_RIGHT_EDGE
                }
            }

            if (Math.abs(cropRect.top.toFloat() - y) < hysteresisSize) {
                if (xInsideCropRectScaled) {
                    retval = retval or CropAreaController.GROW_TOP_EDGE
                }
            }
            if (Math.abs(cropRect.bottom.toFloat() - y) < hysteresisSize) {
                if (xInsideCropRectScaled) {
                    retval = retval or CropAreaController.GROW_BOTTOM_EDGE
                }
            }
            // Only a touch that matched no edge and lies inside the rect moves the whole area.
            if (retval == CropAreaController.GROW_NONE && cropRect.contains(x.toInt(), y.toInt())) {
                retval = CropAreaController.MOVE
            }
            return retval
        }

        fun handleMotion(edge: Int, dx: Float, dy: Float) {
            if (edge == CropAreaController.MOVE) {
                moveBy(dx, dy)
            } else {
                // An axis with no dragged edge gets a zero delta, so dragging only the top ignores
                // horizontal motion.
                val xGrow = if (edge and (CropAreaController.GROW_LEFT_EDGE or CropAreaController.GROW_RIGHT_EDGE) == 0) 0f else dx
                val yGrow = if (edge and (CropAreaController.GROW_TOP_EDGE or CropAreaController.GROW_BOTTOM_EDGE) == 0) 0f else dy
                // Passes limitLength both as the minimum size and through limitCropRect, so both
                // size checks in moveEdgeBy use the same value.
                moveEdgeBy(edge, xGrow, yGrow, limitLength, limitLength)
            }
        }

        fun setMode(mode: ModifyMode) {
            // Invalidates only when the mode actually changes.
            if (mode != modifyMode) {
                modifyMode = mode
                wrapperView.invalidate()
            }
        }

        fun setupImageRect(imageRect: Rect) {

            // Example: a 1080 x 1920 view at density 3 caps the side at 260dp, which is 780 px.
            // Size becomes 780, left (1080 - 780) / 2 = 150, and top (1920 - 780) / 2 = 570.
            val cropViewSize = min(imageRect.right - imageRect.left, defaultCropLength.toInt())
            val size = min(imageRect.bottom - imageRect.top, cropViewSize)
            val left = (imageRect.left + imageRect.right - size) / 2
            val top = (imageRect.top + imageRect.bottom - size) / 2

            // Replaces this field with an absolute bottom limit 48dp above the view's bottom. At
            // density 3 with a view height of 1920, that gives min(1920 - 144, 1920) = 1776.
            cropAreaMarginBottom = min(wrapperView.height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, displayMetrics).toInt(), imageRect.bottom)
            // Centered square, clamped to the smaller view dimension.
            cropRectF.set(Rect(left, top, left + size, top + size))

            // Stored as the left, top and right bounds for later moves and resizes.
            this.imageRect.set(imageRect)
            cropRect.set(imageRect)

            // Resets the mode directly, without the invalidate that setMode does.
            modifyMode = ModifyMode.None
        }

        enum class ModifyMode {
            None,
            Move,
            Grow,
        }
    }
}
