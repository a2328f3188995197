/*
 * Builds a popup whose content view is inflated from a layout and backed by TriangleDrawable,
 * which paints a white triangular pointer above a shadowed rectangle drawable. The constructor
 * reads padding, triangle and shadow sizes from dimension resources and hands them to that
 * drawable. The drawable's getPadding then pushes the content text and close button below the
 * pointer. TriangleDrawable rebuilds its triangle path and rectangle bounds on each setBounds, and
 * draw uses that path, so bounds must be set before the first draw.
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
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.yahoo.mobile.client.android.monocle.R

/**
 * A popup dialog box with a triangle pointer on its top edge, a line of content text and a close button.
 *
 * @see setContentText
 */
class MNCDialogBox : PopupWindow {

    /**
     * Looked up from the inflated layout in the constructor; setContentText relies on it having
     * been set there.
     */
    private var contentTextView: TextView? = null
    private var closeButton: ImageView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.ymnc_dialogbox, null)

        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.ymnc_item_common_margin)
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.ymnc_item_common_margin_s)
        // The horizontal sides use the common margin and the vertical sides use the smaller one;
        // TriangleDrawable adds these to the rectangle drawable's own padding.
        val contentPadding = Rect(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        isOutsideTouchable = true
        setContentView(contentView)
        // A transparent window background leaves only the content view's TriangleDrawable visible,
        // so the area beside the pointer shows through.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val triangleWidth = context.resources.getDimensionPixelOffset(R.dimen.ymnc_dialogbox_triangle_width)
        val triangleHeight = context.resources.getDimensionPixelOffset(R.dimen.ymnc_dialogbox_triangle_height)
        val rectangleDrawable = context.resources.getDrawable(R.drawable.ymnc_rectangle_shadow)
        val rectangleTopShadow = context.resources.getDimensionPixelOffset(R.dimen.ymnc_dialogbox_rectangle_top_shadow)
        // A view background whose getPadding returns true sets the view's padding, which is how
        // the children end up below the triangle.
        contentView.setBackgroundDrawable(TriangleDrawable(triangleWidth, triangleHeight, rectangleDrawable, rectangleTopShadow, contentPadding))
        contentTextView = contentView.findViewById(R.id.ymnc_dialogbox_content)
        closeButton = contentView.findViewById(R.id.ymnc_dialogbox_close)
        closeButton!!.setOnClickListener { dismiss() }
    }

    /**
     * Each shorter constructor fills the missing style arguments with 0 and ends in the
     * four-argument constructor, which does all of the setup.
     */
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Suppress("unused")
    constructor(context: Context) : this(context, null)

    /**
     * Sets the content text to the content text view.
     *
     * @param contentText A piece of content text associated with this dialog box.
     */
    fun setContentText(contentText: String) {
        contentTextView!!.text = contentText
    }

    /**
     * Class implementing a drawable that draws a triangle on top of another drawable.
     */
    class TriangleDrawable(private val triangleWidth: Int,
                           private val triangleHeight: Int,
                           private val mRectangleDrawable: Drawable,
                           // Height of the rectangle's top shadow; the rectangle is shifted up by it.
                           private val rectangleTopShadow: Int,
                           private val mPadding: Rect) : Drawable() {

        /**
         * Fixed to white in init, so the pointer does not take its color from the rectangle
         * drawable.
         */
        private val color: Int
        private val paint: Paint
        private var trianglePath: Path? = null

        init {
            this.color = Color.WHITE
            paint = Paint()
            paint.isAntiAlias = true
            paint.color = color
            paint.style = Paint.Style.FILL
        }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(cf: ColorFilter?) {
        }

        /**
         * Translucent because the areas to the left and right of the pointer are left unpainted.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun draw(canvas: Canvas) {
            // The rectangle is painted first so that the triangle covers the part of its top
            // shadow that reaches up under the pointer.
            mRectangleDrawable.draw(canvas)
            // trianglePath is only built in setBounds, so draw must not run before bounds have
            // been set.
            canvas.drawPath(trianglePath!!, paint)
        }

        /**
         * Top padding adds the triangle height so that content starts below the pointer. For
         * example, with mPadding top 8, triangle height 10 and rectangle top padding 4, the top
         * inset is 22. Returning true makes the view apply these insets.
         */
        override fun getPadding(padding: Rect): Boolean {
            val superPadding = Rect()
            mRectangleDrawable.getPadding(superPadding)
            padding.left = mPadding.left + superPadding.left
            padding.top = mPadding.top + triangleHeight + superPadding.top
            padding.right = mPadding.right + superPadding.right
            padding.bottom = mPadding.bottom + superPadding.bottom
            return true
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)

            // centerX is half the width and the apex sits at y 0, so the path is placed from the
            // origin, not from left and top. For example, with width 200 and triangleWidth 20, the
            // apex is at (100, 0) and the base runs from x 90 to x 110 at y triangleHeight.
            // Integer division makes an odd triangleWidth of 21 use a half of 10.
            val centerX = (right - left) / 2
            val path = Path()
            path.moveTo(centerX.toFloat(), 0f)
            path.lineTo((centerX - triangleWidth / 2).toFloat(), triangleHeight.toFloat())
            path.lineTo((centerX + triangleWidth / 2).toFloat(), triangleHeight.toFloat())
            // Returning to the apex closes the outline, and the FILL paint style fills the
            // enclosed area.
            path.lineTo(centerX.toFloat(), 0f)
            trianglePath = path

            // The rectangle starts triangleHeight below top, raised by the shadow height. For
            // example, top 0, triangle height 10 and shadow 3 give a rectangle top of 7, so its
            // shadow overlaps the triangle's base.
            mRectangleDrawable.setBounds(left, (top + triangleHeight - rectangleTopShadow.toFloat()).toInt(), right, bottom)
        }
    }
}
