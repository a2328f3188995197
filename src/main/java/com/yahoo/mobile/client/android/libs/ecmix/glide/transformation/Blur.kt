/*
 * Shrinks a bitmap by an integer factor, then blurs the smaller copy with RenderScript's intrinsic
 * blur and returns it at the reduced size. transform first draws the source into a pooled bitmap
 * through a scaled canvas. It then wraps that bitmap in an input allocation, blurs into an output
 * allocation and copies the result back into the same bitmap. Every RenderScript object is created
 * on each call and destroyed in the finally block. Equality, hash and the disk cache key depend
 * only on radius and sampling, not on the context.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Blurs a bitmap with RenderScript after scaling it down by [sampling].
 *
 * @param context any context
 * @param radius  radius from 1..25
 * @param sampling downsampling factor applied before blurring
 */
class Blur constructor(private val context: Context,
                       private val radius: Int,
                       private val sampling: Int) : BitmapTransformation() {

    override fun equals(other: Any?): Boolean {
        // Context is left out, so instances built with different contexts compare equal.
        return (other is Blur) && (other.radius == this.radius) && (other.sampling == this.sampling)
    }

    override fun hashCode(): Int {
        return Util.hashCode(971878960, Util.hashCode(radius, Util.hashCode(sampling)))
    }

    override fun toString(): String {
        return "BlurTransformation(radius=$radius, sampling=$sampling)"
    }

    override fun transform(pool: BitmapPool,
                           toTransform: Bitmap, // non-null
                           outWidth: Int,
                           outHeight: Int): Bitmap {
        // Example: sampling 4 on a 400x300 source gives a 100x75 result drawn at scale 0.25.
        // Sampling must be positive, since 0 makes the integer division throw.
        val samplingRate = 1.0f / sampling
        val result: Bitmap = pool.get(toTransform.width / sampling,
                toTransform.height / sampling, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        canvas.scale(samplingRate, samplingRate)
        val paint = Paint()
        // Bilinear filtering smooths the downscale instead of simply dropping pixels.
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        // TODO: Consider pooling RenderScript and pass in to save on creates/destroys.
        var script: RenderScript? = null
        var tmpIn: Allocation? = null
        var tmpOut: Allocation? = null
        var theIntrinsic: ScriptIntrinsicBlur? = null
        try {
            // From API 23 the context is built against the app's target SDK, and older devices use
            // the plain factory.
            script = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.createMultiContext(context, RenderScript.ContextType.NORMAL,
                        RenderScript.CREATE_FLAG_NONE, context.applicationInfo.targetSdkVersion)
            } else {
                RenderScript.create(context)
            }
            script.setMessageHandler(RenderScript.RSMessageHandler())
            // The input wraps the downscaled bitmap and the output copies its type, so both share
            // size and format.
            tmpIn = Allocation.createFromBitmap(script, result,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            tmpOut = Allocation.createTyped(script, tmpIn.type)
            // U8_4 matches the ARGB_8888 bitmap, with four unsigned bytes per pixel.
            theIntrinsic = ScriptIntrinsicBlur.create(script, Element.U8_4(script))

            theIntrinsic.setInput(tmpIn)
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25 and throws for any other
            // value.
            theIntrinsic.setRadius(radius.toFloat())
            theIntrinsic.forEach(tmpOut)
            // Writing back into result makes the blurred pixels part of the returned bitmap.
            tmpOut.copyTo(result)
        } finally {
            // Only the context made here is destroyed.
            script?.let {
                script.destroy()
            }
            // Each object is null-checked because an exception can stop later ones from being
            // created.
            tmpIn?.let { tmpIn.destroy() }
            tmpOut?.let { tmpOut.destroy() }
            theIntrinsic?.let { theIntrinsic.destroy() }
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // ByteBuffer is big-endian by default, so each int adds four bytes in a fixed order after
        // the ID. Changing VERSION changes the ID and therefore every key.
        messageDigest.update(ID.toByteArray(Key.CHARSET))

        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
        messageDigest.update(ByteBuffer.allocate(4).putInt(sampling).array())
    }

    companion object {
        private const val VERSION = 1
        private const val ID = "com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.BlurTransformation.$VERSION"
    }
}
