/*
 * Shows another ImageView's bitmap at the same position and lets the user drag a crop window over
 * it, with a shaded mask outside the window. setCropImageView copies the image once this view has
 * a width, waiting for onLayout if it has none, and passes the view frame to the nested
 * CropController as bounds. ACTION_DOWN asks hitTest which edges or whether the interior was
 * touched. ACTION_MOVE feeds step deltas to dragBy, and ACTION_UP or ACTION_CANCEL ends the drag.
 * The controller owns the crop rectangle, clamps it to the bounds, and draws the mask and corner
 * brackets.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * A view that lets the user pick a crop region over an image.
 */
class MNCCropImageView : AppCompatImageView {

    /**
     * The imageView whose loaded drawable will be used as the cropping area's target.
     */
    private var imageView: ImageView? = null

    /**
     * Holds the crop rectangle and the drag logic; each constructor creates it because it needs
     * this view.
     */
    private val cropController: CropController

    /**
     * The movement operation (if any) currently being handled.
     */
    private var activeController: CropController? = null

    /**
     * The hit flags.
     */
    private var hitFlags: Int = 0

    /**
     * Last processed touch position. Each ACTION_MOVE sends only the distance from this point and
     * then replaces it, so drags build up step by step.
     */
    private var touchX: Float = 0.toFloat()
    private var touchY: Float = 0.toFloat()

    /**
     * Id of the pointer that began the drag; ACTION_MOVE steps for other pointers are ignored.
     */
    private var pointerId: Int = 0

    /**
     * Deferred setCropImageView call, stored while the view still has no width and run by the next
     * onLayout.
     */
    private var pendingLayout: Runnable? = null

    /**
     * When true, onTouchEvent returns false, so touches are not consumed and the crop rectangle
     * cannot be dragged.
     */
    private var locked: Boolean = false

    /**
     * Crop window in this view's pixels, with each edge rounded to the nearest integer.
     */
    val cropRect: Rect
        get() = cropController.getCropRect2()

    constructor(context: Context) : super(context) {
        cropController = CropController(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        cropController = CropController(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cropController = CropController(this)
    }

    /**
     * Runs a pending setCropImageView call once the view has been laid out.
     *
     * @see android.view.View.onLayout
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (pendingLayout != null) {
            val pending = pendingLayout
            // Cleared before it runs, because the wrapped call can store a new pending call if the
            // width is still zero.
            pendingLayout = null
            pending!!.run()
        }
    }

    /**
     * Handle touch event.
     *
     * @see android.view.View.onTouchEvent
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activeController = null
                // A hit on an edge band returns NONE combined with edge bits, e.g. NONE or LEFT =
                // 3, while an interior hit returns MOVE alone; only a plain NONE starts no drag.
                val hit = cropController.hitTest(event.x, event.y)
                if (hit == CropController.MOVE) {
                    hitFlags = hit
                    activeController = cropController
                    touchX = event.x
                    touchY = event.y
                    pointerId = event.getPointerId(event.actionIndex)
                    activeController!!.setMode(CropController.DragMode.Move)
                } else if (hit != CropController.NONE) {
                    hitFlags = hit
                    activeController = cropController
                    touchX = event.x
                    touchY = event.y
                    pointerId = event.getPointerId(event.actionIndex)
                    activeController!!.setMode(CropController.DragMode.Grow)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // For ACTION_MOVE the action index is 0, so this compares the first pointer's id
                // with the one that started the drag.
                if (activeController != null && event.getPointerId(event.actionIndex) == pointerId) {
                    val xDiff = event.x - touchX
                    val yDiff = event.y - touchY

                    // Example: with LEFT flags, a move from x=200 to x=215 calls dragBy with
                    // dx=15, and touchX becomes 215 for the next step.
                    activeController!!.dragBy(hitFlags, xDiff, yDiff)
                    touchX = event.x
                    touchY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (activeController != null) {
                    activeController!!.setMode(CropController.DragMode.None)
                }
                activeController = null
            }
        }

        // Every event is consumed while unlocked, including a down that hit nothing, so the rest
        // of the gesture keeps coming to this view.
        return true
    }

    /**
     * Draw the crop view.
     * @see android.view.View.onDraw
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask and brackets appear only after setCropImageView has run with a non-zero width.
        if (imageView != null) {
            cropController.draw(canvas)
        }
    }

    fun setCropImageView(stillImageView: ImageView) {
        // Before the first layout the width is 0 and the crop bounds cannot be computed, so the
        // call is retried from onLayout.
        if (width <= 0) {
            pendingLayout = Runnable { setCropImageView(stillImageView) }
            return
        }
        imageView = stillImageView
        val drawable = stillImageView.drawable
        val bitmap = if (drawable is BitmapDrawable) drawable.bitmap else null
        // Copying the matrix with the MATRIX scale type places the bitmap where the source view
        // draws it. A drawable that is not a BitmapDrawable leaves this view with no image.
        imageMatrix = stillImageView.imageMatrix
        scaleType = ImageView.ScaleType.MATRIX
        setImageBitmap(bitmap)

        // The bounds are this view's frame in its own coordinates.
        val imageRect = Rect(0, 0, width, height)
        // The starting square and the limits come from the whole view frame, not from the area the
        // bitmap covers.
        cropController.setImageBounds(imageRect)
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /**
     * Keeps the crop rectangle in wrapperView's pixels and draws it; the view supplies size,
     * density and invalidation. Until setImageBounds runs, the rectangle, bounds and bottom limit
     * are empty or at their initial values.
     */
    class CropController(private val wrapperView: View) {

        private val context: Context = wrapperView.context
        private val displayMetrics: DisplayMetrics = context.resources.displayMetrics

        private val imageRect: RectF = RectF()
        private val drawingRect: Rect = Rect()
        private val cropRect: RectF = RectF()
        private val framePath: Path = Path()


        private var mode: DragMode = DragMode.None

        /**
         * Half-width in pixels of the band around each edge that hitTest treats as grabbing that
         * edge.
         */
        private val touchSlop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, HANDLE_RADIUS_DP, displayMetrics
        )

        private val cornerPath: Path = Path()

        /**
         * Length in pixels of each arm of a corner bracket.
         */
        private val cornerLength: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, HANDLE_HEIGHT_DP, displayMetrics
        )
        /**
         * Raw value 5. It is used as pixels when insetting the mask hole and the focus frame's
         * rectangle, but converted as dp for the bracket stroke width.
         */
        val strokeWidth: Float = 5.toFloat()
        private val cornerRadius: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, displayMetrics
        )

        private val cornerPaint: Paint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, this@CropController.strokeWidth, displayMetrics
            )
            isAntiAlias = true
        }

        /**
         * Smallest side allowed while resizing: two bracket arms less 2 px, e.g. 298 px when
         * cornerLength is 150 px at density 3.
         */
        private val minSize: Float = cornerLength * 2 - 2

        private val minRect = RectF(0.0f, 0.0f, minSize, minSize)
        /**
         * Upper bound for the starting square's side, 260 dp in pixels; resizing does not use it.
         */
        private val maxSize: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, IMAGE_LENGTH_DP.toFloat(), displayMetrics
        )

        /**
         * Space in pixels, 48 dp, kept clear between the crop rectangle and the view's bottom
         * edge.
         */
        private val bottomMargin: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, BOTTOM_MARGIN_DP.toFloat(), displayMetrics
        ).toInt()
        // cropRect's bottom can not exceed bottomLimit
        private var bottomLimit: Int = bottomMargin

        // mask layer
        private val shadePaint: Paint = Paint().apply {
            // Semi-transparent dark gray painted over everything outside the crop window.
            color = Color.argb(125, 50, 50, 50)
        }

        /**
         * Set on touch down and up; setMode redraws only when the mode changes.
         */
        enum class DragMode {
            None,
            Move,
            Grow
        }

        /**
         * Returns a new Rect with rounded edges on each call; hitTest and draw work from these
         * rounded edges.
         */
        fun getCropRect2(): Rect {
            // using method 2: Math.round
            return Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                    Math.round(cropRect.right), Math.round(cropRect.bottom))
        }

        fun setImageBounds(imageRect: Rect) {

            // Side of the starting square is the smallest of width, maxSize and height. Example: a
            // 1080x1920 frame at density 3 gives min(min(1080, 780), 1920) = 780, so left = 150
            // and top = 570, which centers it.
            val length = Math.min(
                    Math.min(imageRect.right - imageRect.left, maxSize.toInt()),
                    imageRect.bottom - imageRect.top
            )
            val left = (imageRect.left + imageRect.right - length) / 2
            val top = (imageRect.top + imageRect.bottom - length) / 2

            // Same frame: bottomLimit = min(1920 - 144, 1920) = 1776, so the rectangle's bottom
            // stays 144 px above the view's bottom.
            bottomLimit = Math.min(wrapperView.height - bottomMargin, imageRect.bottom)

            cropRect.set(Rect(left, top, left + length, top + length))
            this.imageRect.set(imageRect)
            getCropRect2().set(imageRect)
            // Resets the drag state along with the geometry.
            mode = DragMode.None
        }


        fun draw(canvas: Canvas) {

            // The save and restore pair limits the clip to the mask, so the corner brackets drawn
            // after restore are not clipped.
            canvas.save()

            // Get display Region's 4 sides: left, top, right, bottom
            wrapperView.getDrawingRect(drawingRect)

            // Create crop Region and clip it out of the canvas
            framePath.reset()
            // The hole is inset by strokeWidth pixels on every side and given rounded corners, so
            // it sits inside the brackets.
            val f = RectF(getCropRect2().left + strokeWidth, getCropRect2().top + strokeWidth,
                    getCropRect2().right - strokeWidth, getCropRect2().bottom - strokeWidth)
            framePath.addRoundRect(f, cornerRadius, cornerRadius, Path.Direction.CW)
            // DIFFERENCE removes the hole from the clip, so the shade below covers only the area
            // outside the crop window.
            canvas.clipPath(framePath, Region.Op.DIFFERENCE)

            // Draw translucent dark background as mask
            canvas.drawRect(drawingRect, shadePaint)

            canvas.restore()


            // Draw crop corners
            drawCorners(canvas, cropRect)
        }

        /**
         * Draws four L-shaped brackets. Each has an arm of cornerLength along one edge, a quarter
         * arc of radius cornerRadius at the corner, and an arm along the other edge. The rectangle
         * is used as given, which lets MNCFocusFrameView pass its own.
         */
        fun drawCorners(canvas: Canvas, cropRectF: RectF) {

            // Side of the square that bounds each quarter arc, equal to the corner circle's
            // diameter.
            val arcL = cornerRadius * 2

            val path = cornerPath

            // draw crop corner(left-top)
            val leftTop_currentX = cropRectF.left
            val leftTop_currentY = cropRectF.top
            val leftTop_r = cornerLength

            path.reset()
            path.moveTo(leftTop_currentX, leftTop_currentY + leftTop_r)
            path.lineTo(leftTop_currentX, leftTop_currentY + cornerRadius)
            // arcTo with forceMoveTo false joins the arc to the current point; 180 to 270 degrees
            // traces the top-left quarter, and the other corners start at 270, 90 and 0 degrees.
            path.arcTo(RectF(leftTop_currentX, leftTop_currentY, leftTop_currentX + arcL, leftTop_currentY + arcL),
                    180.0f, 90.0f, false)
            path.lineTo(leftTop_currentX + leftTop_r, leftTop_currentY)
            path.moveTo(leftTop_currentX + leftTop_r, leftTop_currentY)
            path.close()
            canvas.drawPath(path, cornerPaint)

            // draw crop corner(right-top)
            val rightTop_currentX = cropRectF.right
            val rightTop_currentY = cropRectF.top
            val rightTop_r = cornerLength
            val rightTop_xCompleted = cropRectF.right - cornerRadius

            path.reset()
            path.moveTo(rightTop_currentX - rightTop_r, rightTop_currentY)
            path.lineTo(rightTop_xCompleted, rightTop_currentY)
            path.arcTo(RectF(rightTop_currentX - arcL, rightTop_currentY, rightTop_currentX,
                    rightTop_currentY + arcL), 270.0f, 90.0f, false)
            path.lineTo(rightTop_currentX, rightTop_currentY + rightTop_r)
            path.moveTo(rightTop_currentX, rightTop_currentY + rightTop_r)
            path.close()
            canvas.drawPath(path, cornerPaint)

            // draw crop corner(left-bottom)

            val leftBottom_currentX = cropRectF.left
            val leftBottom_currentY = cropRectF.bottom
            val leftBottom_r = cornerLength

            path.reset()
            path.moveTo(leftBottom_currentX + leftBottom_r, leftBottom_currentY)
            path.lineTo(leftBottom_currentX + cornerRadius, leftBottom_currentY)
            path.arcTo(RectF(leftBottom_currentX, leftBottom_currentY - arcL, leftBottom_currentX + arcL,
                    leftBottom_currentY), 90.0f, 90.0f, false)
            path.lineTo(leftBottom_currentX, leftBottom_currentY - leftBottom_r)
            path.moveTo(leftBottom_currentX, leftBottom_currentY - leftBottom_r)
            path.close()
            canvas.drawPath(path, cornerPaint)

            // draw crop corner(right-bottom)
            val rightBottom_currentX = cropRectF.right
            val rightBottom_currentY = cropRectF.bottom
            val rightBottom_r = cornerLength

            path.reset()
            path.moveTo(rightBottom_currentX, rightBottom_currentY - rightBottom_r)
            path.lineTo(rightBottom_currentX, rightBottom_currentY - cornerRadius)
            path.arcTo(RectF(rightBottom_currentX - arcL, rightBottom_currentY - arcL, rightBottom_currentX,
                    rightBottom_currentY), 0.0f, 90.0f, false)
            path.lineTo(rightBottom_currentX - rightBottom_r, rightBottom_currentY)
            path.moveTo(rightBottom_currentX - rightBottom_r, rightBottom_currentY)
            path.close()

            canvas.drawPath(path, cornerPaint)

        }

        /**
         * Example: flags NONE or LEFT (3) keep dx but zero dy, because neither TOP nor BOTTOM is
         * set, so only the left edge moves; NONE or LEFT or TOP (11) moves both.
         */
        fun dragBy(op: Int, dx: Float, dy: Float) {
            if (op == MOVE) {
                moveCrop(dx, dy)

            } else {
                val ddx = if ((op and (LEFT or RIGHT)) == 0) 0.0f else dx
                val ddy = if ((op and (TOP or BOTTOM)) == 0) 0.0f else dy
                resizeBy(op, ddx, ddy, minSize, minSize)
            }
        }

        /**
         * Resizes the crop rectangle by moving the dragged edges, keeping it at least
         * the given minimal size and inside the image bounds.
         *
         * @param op  the op code indicating what is being dragged.
         * @param dx  the number of pixels to move in the horizontal direction.
         * @param dy  the number of pixels for the vertical direction.
         * @param minWidth  width
         * @param minHeight height
         */
        private fun resizeBy(op: Int, dx: Float, dy: Float, minWidth: Float, minHeight: Float) {
            // Works on a copy and stores it only after every clamp, then redraws the whole view.
            val r = RectF(cropRect)
            if ((op and RIGHT) != 0) {
                r.right += dx
                if (r.right <= r.left + minWidth) {
                    r.right = r.left + minWidth
                }
                if (r.width() < minRect.width()) {
                    r.right = r.left + minRect.width()
                }
            }
            if ((op and BOTTOM) != 0) {
                r.bottom += dy
                if (r.bottom <= r.top + minHeight) {
                    r.bottom = r.top + minHeight
                }
                if (r.height() < minRect.height()) {
                    r.bottom = r.top + minRect.height()
                }
            }
            if ((op and LEFT) != 0) {
                // Example: left 100, right 400, minWidth 298 and dx 50 give left 150, which is
                // past 400 - 298 = 102, so left is pulled back to 102.
                r.left += dx
                if (r.left >= r.right - minWidth) {
                    r.left = r.right - minWidth
                }
                if (r.width() < minRect.width()) {
                    r.left = r.right - minRect.width()
                }
            }
            if ((op and TOP) != 0) {
                r.top += dy
                if (r.top >= r.bottom - minHeight) {
                    r.top = r.bottom - minHeight
                }
                if (r.height() < minRect.height()) {
                    r.top = r.bottom - minRect.height()
                }
            }

            // The bounds clamp runs last, so at the image edges or bottomLimit it wins over the
            // minimum size.
            r.left = Math.max(r.left, imageRect.left)
            r.right = Math.min(r.right, imageRect.right)
            r.top = Math.max(r.top, imageRect.top)
            r.bottom = Math.min(r.bottom, bottomLimit.toFloat())

            cropRect.set(r)
            wrapperView.invalidate()
        }


        /**
         * Moves the cropping rectangle by the given amount of delta pixels.
         *
         * Note: When cropping rectangle is near the edge of the image, this method will try to move the
         * rectangle along the edge.
         *
         * @param dx the horizontal move distance
         * @param dy the vertical move distance
         */
        fun moveCrop(dx: Float, dy: Float) {
            // Rounded rectangle before the move; this is the area invalidated below.
            val oldCropRect = Rect(getCropRect2())
            // The rectangle keeps its size; only its position changes.
            cropRect.offset(dx, dy)
            // Make sure the crop window stays within the imageRect.
            cropRect.offset(
                    Math.max(0f, imageRect.left - cropRect.left),
                    Math.max(0f, imageRect.top - cropRect.top)
            )
            // The first offset pushes the rectangle right or down if it crossed imageRect's left
            // or top; e.g. left at -20 is shifted by +20 to 0. This one pulls it left or up past
            // the right edge or bottomLimit, and wins when the rectangle is larger than the
            // bounds.
            cropRect.offset(
                    Math.min(0f, imageRect.right - cropRect.right),
                    Math.min(0f, bottomLimit - cropRect.bottom)
            )
            wrapperView.invalidate(oldCropRect)
        }

        /**
         * Redraws only when the mode changes.
         */
        fun setMode(mode: DragMode) {
            if (mode != this.mode) {
                this.mode = mode
                wrapperView.invalidate()
            }
        }

        fun hitTest(x: Float, y: Float): Int {
            val r = getCropRect2()

            // The edge bands run the whole side plus touchSlop past each end, so a touch just
            // outside a corner still hits both edges there.
            val inVerticalRange = y >= r.top - touchSlop && y < r.bottom + touchSlop
            val inHorizontalRange = x >= r.left - touchSlop && x < r.right + touchSlop

            var result = NONE

            // Example: rectangle (150, 570, 930, 1350) with a 39 px slop; a touch at (160, 900) is
            // 10 px from the left edge and within the vertical range, giving NONE or LEFT = 3.
            if (Math.abs(r.left - x) < touchSlop && inVerticalRange) {
                result = result or LEFT
            }

            if (Math.abs(r.right - x) < touchSlop && inVerticalRange) {
                result = result or RIGHT
            }

            if (Math.abs(r.top - y) < touchSlop && inHorizontalRange) {
                result = result or TOP
            }

            if (Math.abs(r.bottom - y) < touchSlop && inHorizontalRange) {
                result = result or BOTTOM
            }

            // The interior counts as MOVE only when no edge band matched, e.g. (500, 900) returns
            // MOVE = 32; a touch outside every band returns NONE = 1.
            if (result == NONE && r.contains(x.toInt(), y.toInt())) {
                result = MOVE
            }

            return result
        }

        companion object {

            // hit test flags
            internal const val NONE = 1 shl 0
            /**
             * Bit flags combined by hitTest. NONE is bit 0 rather than 0, so edge results carry it
             * too, and callers test NONE and MOVE by equality and edges by masking.
             */
            internal const val LEFT = 1 shl 1
            internal const val RIGHT = 1 shl 2
            internal const val TOP = 1 shl 3
            internal const val BOTTOM = 1 shl 4
            internal const val MOVE = 1 shl 5

            /**
             * Sizes in dp, converted with the display density when the controller is built.
             */
            private const val HANDLE_RADIUS_DP = 13f
            private const val HANDLE_HEIGHT_DP = 50f
            private const val CORNER_RADIUS_DP = 8f
            private const val IMAGE_LENGTH_DP = 260
            private const val BOTTOM_MARGIN_DP = 48
        }

    }

}
