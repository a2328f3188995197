package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.annotation.ColorInt

class CenterImageSpan : ImageSpan {
    private val width: Int
    private val height: Int
    private val tintColor: Int

    /**
     * A [ImageSpan] which center aligns the image while the span has its bound
     * adjusted to the bitmap's width and height.
     *
     * @param context The application's environment.
     * @param bitmap The [android.graphics.Bitmap] to be used.
     */
    @JvmOverloads
    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM) : super(context, bitmap, verticalAlignment) {
        width = bitmap.width
        height = bitmap.height
        // 0 equals Color.TRANSPARENT, so getDrawable never tints a bitmap span.
        tintColor = 0
    }

    /**
     * A [ImageSpan] which center aligns the image while the span has its bound
     * adjusted to the given width and height.
     *
     * @param drawable The [drawable][Drawable] to be used.
     */
    @JvmOverloads
    constructor(drawable: Drawable, width: Int = drawable.intrinsicWidth, height: Int = drawable.intrinsicHeight, @ColorInt tintColor: Int = Color.TRANSPARENT, verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM) : super(drawable, verticalAlignment) {
        this.width = width
        this.height = height
        this.tintColor = tintColor
    }

    /**
     * A [ImageSpan] which center aligns the image while the span has its bound
     * adjusted to the given width and height.
     *
     * @param drawable The [drawable][Drawable] to be used.
     * @param source An additional [Source][DynamicDrawableSpan.getSource] information
     * for the Drawable.
     */
    @JvmOverloads
    constructor(drawable: Drawable, source: String, width: Int = drawable.intrinsicWidth, height: Int = drawable.intrinsicHeight, @ColorInt tintColor: Int = Color.TRANSPARENT, verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM) : super(drawable, source, verticalAlignment) {
        this.width = width
        this.height = height
        this.tintColor = tintColor
    }

    /**
     * A [ImageSpan] which center aligns the image.
     *
     * @param context The application's environment.
     * @param uri The [URI][android.net.Uri] for the image.
     */
    @JvmOverloads
    constructor(context: Context, uri: Uri, verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM) : super(context, uri, verticalAlignment) {
        // Zero sizes make getDrawable keep the drawable's own bounds.
        width = 0
        height = 0
        tintColor = 0
    }

    /**
     * A [ImageSpan] which center aligns the image while the span has its bound
     * adjusted to the given width and height.
     *
     * @param context The application's environment.
     * @param resourceId The resource identifier to be used as the image.
     */
    @JvmOverloads
    constructor(context: Context, resourceId: Int, width: Int = 0, height: Int = 0, @ColorInt tintColor: Int = Color.TRANSPARENT, verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM) : super(context, resourceId, verticalAlignment) {
        this.width = width
        this.height = height
        this.tintColor = tintColor
    }

    /**
     * Draws the drawable vertically centered against the text; when the baseline equals
     * the bottom, the drawable is placed at the top of the line.
     */
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

        // Save and restore keep the translation from leaking into whatever the canvas draws next.
        canvas.save()
        // Drawable top = y + (descent + ascent - bounds.bottom) / 2. With baseline y = 40, ascent
        // -28, descent 7 and bottom 20, that is 40 + (7 - 28 - 20) / 2 = 19.5. The image then
        // spans 19.5 to 39.5 and is centred on the text middle at 29.5.
        canvas.translate(x, (if (y == bottom) {
            top.toFloat()
        } else y + (paint.fontMetrics.descent + paint.fontMetrics.ascent - drawable.bounds.bottom) / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Sets the given bounds and tint on the drawable.
     * This is called by the [.draw] and [.getSize] method,
     * so these methods always work with the correct bounds.
     */
    override fun getDrawable(): Drawable {
        // draw reads drawable through this method, so bounds and tint are applied again on every
        // call.
        val b = super.getDrawable()

        // Sizes are applied only when both are positive. Otherwise the bounds set by ImageSpan
        // stay, as with the zero sizes of the URI constructor or an intrinsic size of -1.
        if (width > 0 && height > 0)
            b.setBounds(0, 0, width, height)

        // Color.TRANSPARENT means no tint, so a fully transparent tint cannot be requested.
        if (tintColor != Color.TRANSPARENT)
            b.setTint(tintColor)
        return b
    }
}
