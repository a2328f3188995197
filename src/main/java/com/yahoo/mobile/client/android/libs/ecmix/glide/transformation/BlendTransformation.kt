/*
 * Composites a bitmap over a solid color or a supplied drawable with one shared darken paint, so
 * each output channel leans toward the darker of the two layers. transform draws the foreground
 * layer first and the bitmap on top of it. equals, hashCode and the disk cache key all fold in
 * both the color and the drawable, so each setting keeps its own cached results.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

/**
 * A transformation that may [darken][PorterDuff.Mode.DARKEN] the ARGB channels of the
 * destination rect by a given color.
 * @param color the color that may mask destination rect.
 */
class BlendTransformation(@ColorInt private var color: Int) : BitmapTransformation() {

    // optional: composite on a given drawable
    private var foregroundDrawable: Drawable? = null

    /**
     * Color is forced to 0 here, so instances built this way differ only by their drawable.
     */
    constructor(foregroundDrawable: Drawable?) : this(0) {
        this.foregroundDrawable = foregroundDrawable
    }

    override fun equals(other: Any?): Boolean {
        return (other is BlendTransformation) && other.color == color
                && other.foregroundDrawable == foregroundDrawable
    }

    override fun hashCode(): Int {
        // Example: color 0 with no drawable returns 764143002 unchanged, while color 1 adds 10.
        var hash = 764143002
        hash += color * 10
        if (foregroundDrawable?.hashCode() != null) {
            hash += foregroundDrawable!!.hashCode()
        }
        return hash
    }

    override fun toString(): String {
        return "BlendTransformation(colorId=$color, foregroundDrawable=$foregroundDrawable)"
    }

    /**
     * The output keeps the source size because outWidth and outHeight are not read.
     */
    override fun transform(context: Context,
                           pool: BitmapPool,
                           toTransform: Bitmap,
                           outWidth: Int,
                           outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        // With no drawable the color fills the layer, and the drawable constructor given null
        // falls back to ColorDrawable(0), which is fully transparent.
        val foreground = foregroundDrawable ?: ColorDrawable(color)
        // draw the foregroundDrawable
        val canvas = Canvas(result)
        // Bounds start empty, so without this call the layer would cover nothing.
        foreground.setBounds(0, 0, width, height)
        foreground.draw(canvas)

        // draw the original bitmap
        canvas.drawBitmap(toTransform, 0f, 0f, sPaint)

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key joins the tag, the integer color and the drawable's string form, so two
        // drawables with the same string form share cached output.
        messageDigest.update((TAG + color + foregroundDrawable).toByteArray(Key.CHARSET))
    }

    companion object {
        private const val TAG = "BlendTransformation"

        private val sPaint = Paint()

        init {
            // Every instance shares this one Paint, and its xfermode is set once when the class
            // loads.
            sPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        }
    }
}
