/*
 * A popup window that shows a message and a close button over a custom background. The background
 * is a shadowed rectangle with a pointer triangle centred on its top edge. When bounds are set,
 * the background rebuilds the triangle path and pushes the rectangle down below the pointer. Its
 * padding adds the triangle height on top, so the content starts below the pointer. The window's
 * own background is transparent, so only the custom shape is drawn.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

class DialogBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    PopupWindow(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * setBounds must run before draw, because it creates the triangle path and positions the
     * rectangle.
     */
    class DialogBoxBackground(private val context: Context) : Drawable() {
        private val triangleWidth = pixelOffset(R.dimen.ymnc_dialogbox_triangle_width)
        private val triangleHeight = pixelOffset(R.dimen.ymnc_dialogbox_triangle_height)
        private val topShadow = pixelOffset(R.dimen.ymnc_dialogbox_rectangle_top_shadow)
        private val leftRight = getDpInt(12)
        private val topBottom = getDpInt(8)
        /**
         * Base inner spacing of 12dp at the sides and 8dp at top and bottom, later added to the
         * rectangle drawable's own padding.
         */
        private val padding = Rect(leftRight, topBottom, leftRight, topBottom)
        /**
         * One theme colour tints both the rectangle and the triangle paint, so the two read as a
         * single shape.
         */
        private val backgroundColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel3)

        private val bgDrawable =
            drawable(R.drawable.ymnc_rectangle_shadow).apply {
                setTint(backgroundColor)
            }

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

        /**
         * Stays null until the first setBounds, and draw skips the triangle while it is null.
         */
        private var trianglePath: Path? = null

        // absorb the top shadow
        private val rectangleTopShadow = topShadow.toFloat()

        /**
         * The triangle is painted last, so where it overlaps the rectangle's top shadow band it
         * covers that band.
         */
        override fun draw(canvas: Canvas) {
            // draw rectangle
            bgDrawable.draw(canvas)
            trianglePath?.let {
                canvas.drawPath(it, paint)
            }
        }

        /**
         * For example, if the drawable reports no padding, triangleHeight is 10px and 8dp is 16px,
         * then the top padding is 16 + 10 + 0 = 26px.
         */
        override fun getPadding(padding: Rect): Boolean {
            // A fresh Rect starts at zero, so nothing extra is added when the rectangle drawable
            // reports no padding.
            val mRect = Rect()
            bgDrawable.getPadding(mRect)
            padding.left = this.padding.left + mRect.left
            padding.top = this.padding.top + triangleHeight + mRect.top
            padding.right = this.padding.right + mRect.right
            padding.bottom = this.padding.bottom + mRect.bottom
            return true
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            // Worked example: with width 200, triangleWidth 20 and triangleHeight 10, the apex is
            // at (100, 0) and the base runs from (90, 10) to (110, 10).
            val center = (right - left) / 2

            Path().let {
                it.moveTo(center.toFloat(), 0f)
                it.lineTo(center.toFloat() - triangleWidth / 2, triangleHeight.toFloat())
                it.lineTo(center.toFloat() + triangleWidth / 2, triangleHeight.toFloat())
                it.lineTo(center.toFloat(), 0f)
                trianglePath = it
            }

            // The top sits triangleHeight minus the top shadow below the bounds' top. With a
            // height of 10 and a shadow of 3, it starts at top + 7, so the shadow band reaches up
            // under the triangle's base.
            bgDrawable.setBounds(
                left,
                top + triangleHeight - rectangleTopShadow.toInt(),
                right,
                bottom
            )
        }

        /**
         * Alpha requests are ignored.
         */
        override fun setAlpha(alpha: Int) {
        }

        /**
         * Colour filters are ignored as well.
         */
        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        /**
         * Always reports TRANSLUCENT, whatever the colour.
         */
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    private val messageView: TextView
    private val closeButton: MaterialButton

    init {
        val rootView = inflate(R.layout.ymnc_dialogbox, context)
        rootView.background = DialogBoxBackground(context)
        isOutsideTouchable = true
        contentView = rootView
        // With outside touch enabled and a background set, a touch outside the popup dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        messageView = rootView.findViewById(R.id.ymnc_dialogbox_content)
        closeButton = rootView.findViewById(R.id.ymnc_dialogbox_close)
        // The close button only dismisses the popup.
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    fun setContentText(contentText: String) {
        messageView.text = contentText
    }
}
