/*
 * Draws a vertical column of filled circles, with their size, spacing, colour and horizontal
 * placement taken from a Style. The Style is filled from XML attributes at construction and can be
 * replaced or recoloured later. onMeasure sets the width from the circle radius, and onDraw
 * repeats circles down the view's height.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.libs.ecmix.base.R

/**
 * To draw a dash line.
 */
class DashLineView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributes, defStyleAttr) {
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * The constructor's defStyleAttr is not passed here, so only attributes written directly in
     * XML are read.
     */
    private var style = Style().apply { readStyledAttributes(context, attributes) }

    override fun onDraw(canvas: Canvas) {
        // With the default dashWidth of 0, or a negative one, nothing is drawn.
        if (style.dashWidth <= 0) {
            return
        }

        paint.color = style.fillColor
        val lineWidth = style.dashWidth
        val lineGap = style.dashGap
        // dashWidth is used as the circle radius, so x = dashWidth centres each circle in the
        // measured width, while x = 0 leaves only the right half of each circle inside the view.
        var posX = if (style.showHalfDash) 0f else lineWidth
        var posY = lineWidth + lineGap / 2
        // Centres start at dashWidth + gap/2 and step by one diameter plus gap; for example,
        // dashWidth 2, gap 4 and height 20 give centres at y 4 and 12, with a clear gap of 4
        // between the circles.
        while (posY < height) {
            canvas.drawCircle(posX, posY, lineWidth, paint)
            posY += lineWidth * 2 + lineGap
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = suggestedMinimumHeight
        val height = View.getDefaultSize(desiredHeight, heightMeasureSpec)

        // The width is one circle diameter truncated to an int, so dashWidth 2.5 gives 5 px
        // whatever the width spec.
        val width = (style.dashWidth * 2).toInt()

        setMeasuredDimension(width, height)
    }

    fun setFillColor(@ColorInt color: Int) {
        // This changes the current Style object itself, so after setStyle the caller's instance is
        // recoloured too.
        style.fillColor = color
        postInvalidateOnAnimation()
    }

    fun setStyle(style: Style) {
        this.style = style
        postInvalidateOnAnimation()
    }

    class Style {
        var dashWidth: Float = 0f
        var dashGap: Float = 0f
        var fillColor: Int = 0
        var showHalfDash: Boolean = false

        /**
         * Attributes that are missing read as 0, 0, 0 and false.
         */
        private fun readValues(attributes: TypedArray) {
            dashWidth = attributes.getDimension(R.styleable.DashLineView_android_dashWidth, 0f)
            dashGap = attributes.getDimension(R.styleable.DashLineView_android_dashGap, 0f)
            fillColor = attributes.getColor(R.styleable.DashLineView_android_fillColor, 0)
            showHalfDash = attributes.getBoolean(R.styleable.DashLineView_showHalfDash, false)
        }

        /**
         * Reads values from a style resource instead of from layout XML attributes.
         */
        fun readStyledAttributes(context: Context, @StyleRes style: Int) {
            val attributes = context.obtainStyledAttributes(style, R.styleable.DashLineView)
            readValues(attributes)
            attributes.recycle()
        }

        fun readStyledAttributes(context: Context, attributes: AttributeSet?) {
            val typedAttributes = context.obtainStyledAttributes(
                attributes,
                R.styleable.DashLineView,
                0,
                0
            )
            readValues(typedAttributes)
            typedAttributes.recycle()
        }
    }
}
