/*
 * Scales a bitmap to cover the output, then shifts it so the chosen focus point lands as near the
 * center as the image edges allow. transform picks the larger of the two axis scales, so the image
 * overflows on one axis only. It computes an offset for that axis alone, clamped so no blank strip
 * appears. Equality, hash and the disk cache key are all built from the focus point's x and y.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import java.nio.ByteBuffer
import java.security.MessageDigest

import kotlin.math.max
import kotlin.math.min

/**
 * A fill crop transformation that focuses towards an `(x, y)` point, where `(0.5, 0.5)`
 * is the center, `(0, 0)` is the top left hand corner, and `(1.0, 1.0)` is the bottom
 * right most corner.
 */
class FocusCrop(private val focusPoint: PointF) : BitmapTransformation() {

    override fun equals(other: Any?): Boolean {
        return (other is FocusCrop) && other.focusPoint.x == this.focusPoint.x
                && other.focusPoint.y == this.focusPoint.y
    }

    override fun hashCode(): Int {
        return Util.hashCode(1026360718, Util.hashCode(focusPoint.x,
                Util.hashCode(focusPoint.y)))
    }

    override fun toString(): String {
        return "FocusCrop(x=${focusPoint.x}, y=${focusPoint.y})"
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height

        val dstWidth = outWidth.toFloat()
        val dstHeight = outHeight.toFloat()
        val scaleX = dstWidth / srcWidth
        val scaleY = dstHeight / srcHeight
        val scale: Float
        var xOffset = 0f
        var yOffset = 0f
        // The larger ratio fills both dimensions, while the other axis fits exactly and needs no
        // offset.
        if (scaleY > scaleX) {
            scale = scaleY
            // Example: 200x100 into 100x100 gives scale 1 and a scaled width of 200. For x 0.5 the
            // offset is 50-100=-50. For x 0 it is 50, clamped to 0 at the left edge. For x 1 it is
            // -150, clamped to -100 at the right edge.
            xOffset = max(min(dstWidth * 0.5f - srcWidth * scale * focusPoint.x, 0f), dstWidth - srcWidth * scale)
        } else {
            scale = scaleX
            // The vertical case uses the same clamp, keeping the offset between dstHeight minus
            // the scaled height and 0, so the image always covers the output.
            yOffset = max(min(dstHeight * 0.5f - srcHeight * scale * focusPoint.y, 0f), dstHeight - srcHeight * scale)
        }

        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // postTranslate applies after the scale, so offsets are measured in output pixels.
        matrix.postTranslate(xOffset, yOffset)

        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val bitmap = pool.get(outWidth, outHeight, config)
        Canvas(bitmap).drawBitmap(toTransform, matrix, null)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))

        // Each coordinate adds its four big-endian float bytes after the ID.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(focusPoint.x).array())
        messageDigest.update(ByteBuffer.allocate(4).putFloat(focusPoint.y).array())
    }

    companion object {
        private const val VERSION = 1
        private const val ID = "com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FocusCrop.$VERSION"
    }
}
