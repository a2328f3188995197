/*
 * Stretches a bitmap along each axis on its own to exactly the requested output size, ignoring
 * aspect ratio. transform builds a scale matrix from the two ratios and draws into a pooled bitmap
 * of outWidth by outHeight. Every instance is equal to every other and shares one constant hash
 * and cache key.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Scales (not proportionally) each of the src dimensions to the destination dimensions.
 */
class FitXY : BitmapTransformation() {

    override fun equals(other: Any?): Boolean {
        return other is FitXY
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height

        val dstWidth = outWidth.toFloat()
        val dstHeight = outHeight.toFloat()
        // Example: a 200x100 source drawn into 100x100 gives scaleX 0.5 and scaleY 1.0, which
        // halves only the width.
        val scaleX = dstWidth / srcWidth
        val scaleY = dstHeight / srcHeight

        // A source whose config is null falls back to ARGB_8888 so the pool request stays valid.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val bitmap = pool.get(outWidth, outHeight, config)
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        Canvas(bitmap).drawBitmap(toTransform, matrix, null)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID.toByteArray(Key.CHARSET))
    /**
     * The hash is constant because equals treats every FitXY as equal.
     */
    override fun hashCode() = 1837855704
    override fun toString() = "FitXY"

    companion object {
        private const val VERSION = 1
        private const val ID = "com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FitXY.$VERSION"
    }
}
