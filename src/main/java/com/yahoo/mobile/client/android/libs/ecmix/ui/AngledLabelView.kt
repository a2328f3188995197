/*
 * Draws a text label on a band that runs along the view's diagonal from top-left to bottom-right,
 * in place of the usual TextView drawing. onLayout turns the current size into cached values (the
 * diagonal angle, a filled path for the band and the text anchor), and onDraw only paints them, so
 * geometry is recomputed only when the size changes. Colors, text, visibility and an optional
 * entry animation come from a Style, read from XML in the constructor or replaced later through
 * setStyle.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils

import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.libs.ecmix.base.R

import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * @suppress
 */
class AngledLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val customPaint: TextPaint
    private val path = Path()
    private val textDrawCenter = FloatArray(2)
    private val rotatePivot = FloatArray(2)
    /**
     * Angle of the diagonal in radians, atan2(height, width); for a 200 by 100 view it is about
     * 0.464.
     */
    private var rotatePi = 0.0

    private lateinit var style: Style

    init {
        // The TextView's own paint is reused, so the text size and typeface set on the view still
        // apply; centered alignment lets the text be placed by its midpoint.
        customPaint = paint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        style = Style().apply {
            readStyledAttributes(context, attrs)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        customPaint.color = style.tagBackgroundColor
        canvas.drawPath(path, customPaint)

        customPaint.color = style.textColor
        // Only the text is rotated, around the view center, so it runs along the diagonal; restore
        // undoes the rotation afterwards.
        canvas.rotate(Math.toDegrees(rotatePi).toFloat(), rotatePivot[0], rotatePivot[1])
        canvas.drawText(text.toString(), textDrawCenter[0], textDrawCenter[1], customPaint)

        canvas.restore()
    }

    override fun onLayout(
        changed: Boolean, leftPosition: Int, topPosition: Int, rightPosition: Int, bottomPosition: Int
    ) {
        super.onLayout(changed, leftPosition, topPosition, rightPosition, bottomPosition)

        if (changed) {
            rotatePi = atan2(height.toDouble(), width.toDouble())
            rotatePivot[0] = width * 0.5f
            rotatePivot[1] = height * 0.5f

            val metrics = customPaint.fontMetrics
            // Band thickness: the full font extent plus the vertical padding.
            val textHeight = (metrics.top.absoluteValue + metrics.bottom) + paddingTop + paddingBottom
            path.apply {
                // A new size draws a new band, so the old outline goes first.
                reset()
                // The path starts at the origin; this point lies above the top-left corner by
                // textHeight/cos(angle) and the next lies right of the bottom-right corner by
                // textHeight/sin(angle), making the outer edge parallel to the diagonal at
                // distance textHeight. For a 100 by 100 view with textHeight 20 the points are (0,
                // -28.3) and (128.3, 100).
                lineTo(0f, -textHeight / cos(rotatePi).toFloat())
                lineTo(width + textHeight / sin(rotatePi).toFloat(), height.toFloat())
                lineTo(width.toFloat(), height.toFloat())
            }

            // Shifts the text sideways by textHeight times cot(2 times angle): zero for a square
            // view, and 0.75 times textHeight for a 200 by 100 view.
            val shadowDy = textHeight * (cos(2 * rotatePi) / sin(2 * rotatePi)).toFloat()
            textDrawCenter[0] = rotatePivot[0] + shadowDy
            // The baseline sits above the center by the font descent and bottom padding, so after
            // rotation the text lies on the band's side of the diagonal.
            textDrawCenter[1] = rotatePivot[1] - metrics.bottom - paddingBottom
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes of ancestors also arrive here; the animation plays only when this
        // view itself turns visible and an animation is set.
        if (changedView === this && visibility == View.VISIBLE && style.inAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(context, style.inAnimation))
        }
    }

    /**
     * Set the Style of this instance.
     *
     * @param style The Style object you wanted to use.
     */
    fun setStyle(style: Style) {
        // Only text and visibility are pushed into the view here; colors and the animation are
        // read from style at draw and visibility time.
        this.style = style
        text = style.text
        visibility = style.visibility
    }

    /**
     * The Style object for AngledLabelView.
     */
    class Style {

        /**
         * <p>XML attribute equivalent of [android.R.attr.text]</p>
         *
         * @see android.R.attr.text
         */
        var text: CharSequence? = null

        /**
         * <p>XML attribute equivalent of [android.R.attr.visibility]</p>
         *
         * @see android.R.attr.visibility
         */
        var visibility = 0

        /**
         * <p>XML attribute equivalent of [android.R.attr.textColor]</p>
         *
         * @see android.R.attr.textColor
         */
        @ColorInt
        var textColor = Color.BLACK

        /**
         * <p>XML attribute equivalent of [R.attr.tagBackgroundColor]</p>
         *
         * @see R.attr.tagBackgroundColor
         */
        @ColorInt
        var tagBackgroundColor = 0

        /**
         * <p>XML attribute equivalent of [android.R.attr.inAnimation]</p>
         *
         * @see android.R.attr.inAnimation
         */
        @AnimRes
        var inAnimation = 0

        /**
         * Read styles from the attribute set.
         * @param context context passed from constructor
         * @param attrs attribute set passed from constructor
         */
        fun readStyledAttributes(context: Context, attrs: AttributeSet?) {
            readValues(context.obtainStyledAttributes(attrs, R.styleable.AngledLabelView, 0, 0))
        }

        /**
         * Read styles from the style resource.
         *
         * @param context context passed from constructor
         * @param styleResId the resource id for AngledLabelView style
         */
        fun readStyledAttributes(context: Context, @StyleRes styleResId: Int) {
            readValues(context.obtainStyledAttributes(styleResId, R.styleable.AngledLabelView))
        }

        private fun readValues(typedArray: TypedArray) {
            // Absent attributes give 0, so a Style read from XML has transparent colors rather
            // than the field defaults.
            textColor = typedArray.getColor(R.styleable.AngledLabelView_android_textColor, 0)
            tagBackgroundColor = typedArray.getColor(R.styleable.AngledLabelView_tagBackgroundColor, 0)
            inAnimation = typedArray.getResourceId(R.styleable.AngledLabelView_android_inAnimation, 0)
            text = typedArray.getText(R.styleable.AngledLabelView_android_text)
            visibility = typedArray.getVisibility()

            // The array is recycled after reading and must not be used again.
            typedArray.recycle()
        }

        private fun TypedArray.getVisibility(): Int {
            // Maps the attribute's three enum values to the View constants; any other value
            // throws.
            return when (getInt(R.styleable.AngledLabelView_android_visibility, 0)) {
                0 -> View.VISIBLE
                1 -> View.INVISIBLE
                2 -> View.GONE
                else -> throw IllegalStateException("Unsupported visibility value: ${getInt(R.styleable.AngledLabelView_android_visibility, 0)}")
            }
        }
    }
}
