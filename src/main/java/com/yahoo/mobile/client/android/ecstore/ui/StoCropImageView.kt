package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a (rotated) bitmap fitted into the view with a crop area over it. The crop area keeps its
 * aspect ratio and stays inside the image: dragging inside it moves it, dragging one of its
 * corners resizes it (down to the limit area's size). [CropAreaController.cropRect] is in the
 * rotated bitmap's pixels.
 */
class StoCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * A bitmap with its EXIF rotation (degrees). [width] and [height] are those of the rotated
     * image; [rotateMatrix] turns the bitmap upright.
     */
    class RotatedBitmap(val bitmap: Bitmap, val rotation: Int) {
        private val isOrientationChanged: Boolean
            get() = (rotation / 90) % 2 != 0

        val width: Int
            get() = if (isOrientationChanged) bitmap.height else bitmap.width

        val height: Int
            get() = if (isOrientationChanged) bitmap.width else bitmap.height

        val rotateMatrix: Matrix
            get() = Matrix().apply {
                if (rotation % 360 != 0) {
                    postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
                    postRotate(rotation.toFloat())
                    postTranslate(width / 2f, height / 2f)
                }
            }
    }

    val cropArea = CropAreaController(this)

    private var rotatedBitmap: RotatedBitmap? = null
    private var disallowTouch = false
    private var pendingLayout: Runnable? = null
    private var lastX = 0f
    private var lastY = 0f
    private var dragMode = CropAreaController.DRAG_NONE

    init {
        scaleType = ScaleType.MATRIX
    }

    /**
     * Shows [rotatedBitmap] fitted into the view and puts the crop area at [defaultCropArea]
     * (image pixels), or, when that is empty, at the largest centred area of [aspectRatio]
     * (width / height). [limitCropArea]'s size is the smallest the crop area may get.
     */
    fun setImageRotateBitmapResetBase(
        rotatedBitmap: RotatedBitmap,
        resetSupp: Boolean,
        defaultCropArea: RectF,
        limitCropArea: RectF,
        aspectRatio: Float
    ) {
        this.rotatedBitmap = rotatedBitmap
        setImageBitmap(rotatedBitmap.bitmap)
        val job = Runnable {
            imageMatrix = baseMatrix(rotatedBitmap)
            if (resetSupp) {
                cropArea.setup(imageMatrix, rotatedBitmap.width, rotatedBitmap.height, defaultCropArea, limitCropArea, aspectRatio)
            }
            invalidate()
        }
        // The fit needs the view's size: wait for the layout when it is not known yet.
        if (width == 0 || height == 0) pendingLayout = job else job.run()
    }

    /** Centres the fitted image in the view. */
    fun center() {
        val bitmap = rotatedBitmap ?: return
        if (width == 0 || height == 0) return
        imageMatrix = baseMatrix(bitmap)
        cropArea.imageMatrix = Matrix(imageMatrix)
    }

    fun requestDisallowTouchEvent(disallowTouch: Boolean) {
        this.disallowTouch = disallowTouch
    }

    private fun baseMatrix(rotatedBitmap: RotatedBitmap): Matrix {
        val scale = min(width.toFloat() / rotatedBitmap.width, height.toFloat() / rotatedBitmap.height)
        return rotatedBitmap.rotateMatrix.apply {
            postScale(scale, scale)
            postTranslate((width - rotatedBitmap.width * scale) / 2f, (height - rotatedBitmap.height * scale) / 2f)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        pendingLayout?.let {
            pendingLayout = null
            it.run()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rotatedBitmap != null) cropArea.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (disallowTouch || rotatedBitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = cropArea.hitTest(event.x, event.y)
                lastX = event.x
                lastY = event.y
                if (dragMode != CropAreaController.DRAG_NONE) parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (dragMode != CropAreaController.DRAG_NONE) {
                cropArea.dragBy(dragMode, event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = CropAreaController.DRAG_NONE
        }
        return true
    }

    /**
     * The crop area over the image: kept in image pixels, drawn through the image's matrix.
     */
    class CropAreaController(private val view: View) {

        companion object {
            const val DRAG_NONE = 0
            const val DRAG_MOVE = 1
            const val DRAG_TOP_LEFT = 2
            const val DRAG_TOP_RIGHT = 3
            const val DRAG_BOTTOM_LEFT = 4
            const val DRAG_BOTTOM_RIGHT = 5
        }

        internal var imageMatrix = Matrix()
        private val imageRect = RectF()
        private val cropRectF = RectF()
        private var minSize = 1f
        private var aspectRatio = 1f
        private var hasFocus = false
        private val hitSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, view.resources.displayMetrics)
        private val outsidePaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
        private val borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, view.resources.displayMetrics)
        }

        /** The crop area in the rotated bitmap's pixels. */
        val cropRect: Rect
            get() = Rect(cropRectF.left.roundToInt(), cropRectF.top.roundToInt(), cropRectF.right.roundToInt(), cropRectF.bottom.roundToInt())

        fun setFocus(focus: Boolean) {
            hasFocus = focus
            view.invalidate()
        }

        internal fun setup(matrix: Matrix, imageWidth: Int, imageHeight: Int, defaultArea: RectF, limitArea: RectF, aspectRatio: Float) {
            imageMatrix = Matrix(matrix)
            imageRect.set(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
            this.aspectRatio = aspectRatio
            minSize = max(1f, max(limitArea.width(), limitArea.height()))
            if (defaultArea.isEmpty) {
                val cropWidth = min(imageRect.width(), imageRect.height() * aspectRatio)
                val cropHeight = cropWidth / aspectRatio
                cropRectF.set(0f, 0f, cropWidth, cropHeight)
                cropRectF.offset((imageRect.width() - cropWidth) / 2f, (imageRect.height() - cropHeight) / 2f)
            } else {
                cropRectF.set(defaultArea)
            }
        }

        internal fun draw(canvas: Canvas) {
            val viewRect = RectF()
            imageMatrix.mapRect(viewRect, cropRectF)
            val outside = Path().apply {
                addRect(0f, 0f, view.width.toFloat(), view.height.toFloat(), Path.Direction.CW)
                addRect(viewRect, Path.Direction.CCW)
            }
            canvas.drawPath(outside, outsidePaint)
            borderPaint.color = if (hasFocus) Color.WHITE else Color.LTGRAY
            canvas.drawRect(viewRect, borderPaint)
        }

        /** What a touch at (x, y) in the view drags: a corner, the whole area, or nothing. */
        internal fun hitTest(x: Float, y: Float): Int {
            val r = RectF()
            imageMatrix.mapRect(r, cropRectF)
            fun near(px: Float, py: Float) = Math.abs(x - px) <= hitSlop && Math.abs(y - py) <= hitSlop
            return when {
                near(r.left, r.top) -> DRAG_TOP_LEFT
                near(r.right, r.top) -> DRAG_TOP_RIGHT
                near(r.left, r.bottom) -> DRAG_BOTTOM_LEFT
                near(r.right, r.bottom) -> DRAG_BOTTOM_RIGHT
                r.contains(x, y) -> DRAG_MOVE
                else -> DRAG_NONE
            }
        }

        /** Moves or resizes the area by a view-space delta, keeping it inside the image. */
        internal fun dragBy(mode: Int, dx: Float, dy: Float) {
            val scale = imageMatrix.mapRadius(1f)
            val ix = dx / scale
            val iy = dy / scale
            if (mode == DRAG_MOVE) {
                val moveX = ix.coerceIn(imageRect.left - cropRectF.left, imageRect.right - cropRectF.right)
                val moveY = iy.coerceIn(imageRect.top - cropRectF.top, imageRect.bottom - cropRectF.bottom)
                cropRectF.offset(moveX, moveY)
                return
            }
            // A corner drag changes the width; the height follows the aspect ratio, anchored at
            // the opposite corner.
            val growsRight = mode == DRAG_TOP_RIGHT || mode == DRAG_BOTTOM_RIGHT
            val growsDown = mode == DRAG_BOTTOM_LEFT || mode == DRAG_BOTTOM_RIGHT
            val anchorX = if (growsRight) cropRectF.left else cropRectF.right
            val anchorY = if (growsDown) cropRectF.top else cropRectF.bottom
            val maxWidth = min(
                if (growsRight) imageRect.right - anchorX else anchorX - imageRect.left,
                (if (growsDown) imageRect.bottom - anchorY else anchorY - imageRect.top) * aspectRatio
            )
            val newWidth = (cropRectF.width() + if (growsRight) ix else -ix).coerceIn(min(minSize, maxWidth), maxWidth)
            val newHeight = newWidth / aspectRatio
            cropRectF.set(
                if (growsRight) anchorX else anchorX - newWidth,
                if (growsDown) anchorY else anchorY - newHeight,
                if (growsRight) anchorX + newWidth else anchorX,
                if (growsDown) anchorY + newHeight else anchorY
            )
        }
    }
}
