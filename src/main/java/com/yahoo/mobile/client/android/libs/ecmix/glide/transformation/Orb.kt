/*
 * Turns a bitmap into a square orb rendered by OrbUtil and draws it into a pooled square bitmap
 * whose side is the source's shorter dimension. The orb bitmap is temporary and is recycled on
 * both the success and the failure path. Any failure is printed and swallowed, and the pooled
 * bitmap is then returned without the orb drawn on it.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.yahoo.mobile.client.android.fuji.utils.OrbUtil

import java.security.MessageDigest

import kotlin.math.min

/**
 * Renders the content of a bitmap into a square orb via [OrbUtil].
 */
class Orb : BitmapTransformation() {

    override fun equals(other: Any?): Boolean {
        return other is Orb
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Example: a 300x200 source yields a 200x200 result, since outWidth and outHeight are not
        // read.
        val size = min(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)

        var orb: Bitmap? = null
        try {
            // A null orb becomes an exception, so the catch below handles it like any other
            // failure.
            orb = OrbUtil.orbCreate(size) ?: throw IllegalStateException("Can't create orb bitmap")
            OrbUtil.orbRenderTile(orb, 1, 0, toTransform)
            OrbUtil.orbRenderGrid(orb, 1, 1)

            // A null source rect draws the whole orb scaled into the size-by-size destination.
            Canvas(result).drawBitmap(
                orb, null, Rect(
                    0,
                    0, size, size
                ), null
            )

            if (!orb.isRecycled) {
                orb.recycle()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            if (orb != null && !orb.isRecycled) {
                orb.recycle()
            }
        }

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID.toByteArray(Key.CHARSET))
    /**
     * The hash is constant because every Orb equals every other.
     */
    override fun hashCode() = 197428381
    override fun toString() = "OrbBitmapTransformation"

    companion object {
        private const val VERSION = 1
        private const val ID =
            "com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.OrbBitmapTransformation.$VERSION"
    }
}
