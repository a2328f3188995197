/*
 * Draws a horizontal progress bar as a pill-shaped track behind the view's text. init reads the
 * colors and starting progress from attributes, adds 1dp inner padding and 2dp vertical padding,
 * and allocates the paints, rects and gradient. onLayout records width and height and sets the
 * corner radius to half the height. onDraw then paints the track, the clipped gradient fill and
 * finally the text. setProgress stores the value and requests a redraw.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.ecauction.core.R
import kotlin.math.min

// A ProgressBar in form of rounded rectangle drawn behind the text of this TextView,
// with a gradient filling the progress part.
class RoundRectProgressBar: AppCompatTextView {
    private lateinit var mBackgroundRect: RectF
    private lateinit var mProgressRect: RectF
    private lateinit var mBackgroundPaint: Paint
    private lateinit var mProgressPaint: Paint

    private lateinit var mMatrix: Matrix
    private lateinit var mShader: Shader
    private lateinit var mClipRect: RectF

    private var mWidth = 0F
    private var mHeight = 0F
    private var mInnerPadding = 0F
    private var mProgress = 0F
    private var mRadius = 0F

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Missing attributes default to a black track, a solid white fill and zero progress.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AucRoundedRectProgressBar, defStyle, 0)
        val backgroundColor = typedArray.getColor(R.styleable.AucRoundedRectProgressBar_auc_backgroundColor, Color.BLACK)
        val progressColorStart = typedArray.getColor(R.styleable.AucRoundedRectProgressBar_auc_progressColorStart, Color.WHITE)
        val progressColorEnd = typedArray.getColor(R.styleable.AucRoundedRectProgressBar_auc_progressColorEnd, Color.WHITE)
        val progress = typedArray.getFloat(R.styleable.AucRoundedRectProgressBar_auc_progress, 0F)
        typedArray.recycle()

        mInnerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, context.resources.displayMetrics)
        val marginVertical = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, context.resources.displayMetrics).toInt()
        setPadding(0, marginVertical, 0, marginVertical)

        // Drawing objects are allocated here so that onDraw doesn't allocate.
        mBackgroundRect = RectF()
        mBackgroundPaint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
        }

        mProgressRect = RectF()
        mProgressPaint = Paint().apply {
            isAntiAlias = true
            // The gradient spans only x from 0 to 1. onDraw rescales it through the local matrix
            // so it always runs from start color to end color across the filled width, whatever
            // the progress.
            mShader = LinearGradient(0F, 0F, 1F, 0F, progressColorStart, progressColorEnd, Shader.TileMode.CLAMP)
            shader = mShader
        }

        mMatrix = Matrix()
        mClipRect = RectF()

        setProgress(progress)
    }

    override fun onDraw(canvas: Canvas) {
        // Draw background as the same way as mask for progress
        mBackgroundRect.set(0F, 0F, mWidth, mHeight)
        canvas.drawRoundRect(mBackgroundRect, mRadius, mRadius, mBackgroundPaint)

        // For example, width 200, height 24, padding 1 and progress 0.5 give progressWidth 99 and
        // progressHeight 22.
        val progressWidth = (mWidth - mInnerPadding * 2F) * mProgress
        val progressHeight = (mHeight - mInnerPadding * 2F)
        mMatrix.setScale(progressWidth, progressHeight)
        mShader.setLocalMatrix(mMatrix)

        // The fill rect is kept at least mHeight wide, so its round ends stay whole even at small
        // progress. At progress 0.05 in the example above, right is 25 while progressWidth is only
        // 9.9.
        val right = Math.max(progressWidth, mHeight) + mInnerPadding
        val bottom = progressHeight + mInnerPadding
        mProgressRect.set(mInnerPadding, mInnerPadding, right, bottom)

        // In order to keep ProgressBar looks like clipping by mask,
        // we have to make canvas clip as a rect when drawing progress.
        canvas.save()
        // Clipping to the true progress width hides the excess of the widened rect. The fill then
        // appears cut off by the track, not shrunk.
        mClipRect.set(mInnerPadding, mInnerPadding, mInnerPadding + progressWidth, bottom)
        canvas.clipRect(mClipRect)
        canvas.drawRoundRect(mProgressRect, mRadius, mRadius, mProgressPaint)
        canvas.restore()

        // Called last so the text is drawn over both the track and the fill.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mWidth = (right - left).toFloat()
        mHeight = (bottom - top).toFloat()
        // Half the height gives fully rounded ends. The inset fill rect reuses this same radius.
        mRadius = mHeight / 2F
    }

    fun setProgress(progress: Float) {
        // Values above 1 are capped, so the fill never exceeds the inner width.
        mProgress = min(progress, 1F)
        invalidate()
    }
}
