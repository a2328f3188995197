package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.Image
import android.opengl.GLES10
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

object TransformUtils {
    private fun clamp(
        amount: Int,
        low: Int,
        high: Int
    ): Int = max(low, min(amount, high))

    /**
     * Converts YUV to ARGB and writes to an integer array to pass to Android Bitmap.
     */
    private fun convertYuvToArgb(
        image: Image,
        width: Int,
        height: Int
    ): IntArray {
        val yPlane = image.planes[0].buffer
        val uPlane = image.planes[1].buffer
        val vPlane = image.planes[2].buffer

        val yRowStride = image.planes[0].rowStride
        val uvRowStride = image.planes[1].rowStride
        val uvPixelStride = image.planes[1].pixelStride

        // Output is tightly packed (stride = width), matching the setPixels call in
        // createBitmapFromYuvFrame.
        val argbData = IntArray(width * height)
        var rgbPos = 0

        val uByte = { buffer: ByteBuffer, pos: Int ->
            buffer[pos].toInt().and(0xFF)
        }

        // Fixed-point conversion: coefficients are scaled by 1024 and shr 10 undoes it. Clamping
        // to 0x3FFFF keeps the shifted value within 0..255, e.g. y=235, u=v=128 gives
        // 219*1192=261048, shr 10 = 254.
        val yuv2rgb = { y: Int, u: Int, v: Int ->
            val yShifted = max(0, y - 16) * 1192
            val vFixed = v - 128
            val uFixed = u - 128
            val r = clamp((yShifted + 1634 * vFixed), 0, 0x3FFFF) shr 10 and 0xFF
            val g = clamp((yShifted + -833 * vFixed + -400 * uFixed), 0, 0x3FFFF) shr 10 and 0xFF
            val b = clamp((yShifted + 2066 * uFixed), 0, 0x3FFFF) shr 10 and 0xFF
            Color.argb(255, r, g, b)
        }

        for (row in 0 until height) {
            // Row stride may exceed width because of padding, so rows are addressed by stride.
            // Luma is read with a pixel stride of 1.
            val y1Pos = row * yRowStride
            // Chroma is indexed at half resolution in both directions, so each U/V sample covers a
            // 2x2 block of luma pixels.
            val uvPos = (row shr 1) * uvRowStride
            for (col in 0 until width) {
                // Pixel stride covers both planar (1) and interleaved (2) chroma layouts.
                val uvOffset = (col shr 1) * uvPixelStride
                argbData[rgbPos++] = yuv2rgb(
                    uByte(yPlane, y1Pos + col),
                    uByte(uPlane, uvPos + uvOffset),
                    uByte(vPlane, uvPos + uvOffset)
                )
            }
        }

        return argbData
    }

    /**
     * Get appropriate downsampling sample size based on OpenGL's max texture size.
     */
    fun calculateBitmapSampleSize(file: File): Int {
        // Get size limit
        val maxSize = getMaxTextureSizeForOpenGL()

        // Decode bounding first
        BitmapFactory.Options().run {
            // Only fills outWidth/outHeight without allocating pixels. On a decode failure these
            // are -1, so the loop exits at once and returns 1.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, this)

            // Reduction factor (sample size) is a power of 2, so incremental value is 2
            var sampleSize = 1
            // Example with maxSize 4096 and a 10000x3000 image: 1 gives 10000, 2 gives 5000, 4
            // gives 2500, so the result is 4.
            while (outHeight / sampleSize > maxSize || outWidth / sampleSize > maxSize) {
                sampleSize *= 2
            }
            return sampleSize
        }
    }

    /**
     * Apply a transformation matrix to a bitmap drawn over a black background.
     */
    fun applyTransformToBitmap(dstBitmap: Bitmap, srcBitmap: Bitmap, transform: Matrix) {
        Canvas(dstBitmap).apply {
            // Clears first so areas the transformed source does not cover, such as CenterInside
            // margins, are black rather than old pixels.
            drawColor(Color.BLACK)
            drawBitmap(srcBitmap, transform, null)
        }
    }

    fun createBitmapFromYuvFrame(image: Image): Bitmap {
        val width = image.width
        val height = image.height

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(convertYuvToArgb(image, width, height), 0, width, 0, 0, width, height)
        }
    }

    /**
     * Create a transformation matrix which:
     *
     * 1. Align center of source bitmap with origin (0, 0)
     *
     * 2. Rotate by [srcRotation]
     *
     * 3. Apply scale that will map bitmap to the destination size based on [scaleType]
     *
     * 4. Align center of scaled bitmap to center of the destination
     */
    fun createMatrix(
        srcWidth: Int,
        srcHeight: Int,
        srcRotation: Int,
        dstWidth: Int,
        dstHeight: Int,
        dstRotation: Int,
        scaleType: MNCTransformScaleType
    ): Matrix {
        val matrix = Matrix()

        // 1
        matrix.postTranslate(-srcWidth * 0.5f, -srcHeight * 0.5f)

        // 2
        if (srcRotation > 0) matrix.postRotate(srcRotation.toFloat())

        // 3
        val srcIsHorizontal = (90 + srcRotation.absoluteValue) % 180 == 0
        val scaledSrcWidth = if (srcIsHorizontal) srcHeight else srcWidth
        val scaledSrcHeight = if (srcIsHorizontal) srcWidth else srcHeight

        // dstRotation only decides which destination dimensions are used. It adds no rotation to
        // the matrix.
        val dstIsHorizontal = (90 + dstRotation.absoluteValue) % 180 == 0
        val dstAlignedWidth = if (dstIsHorizontal) dstHeight else dstWidth
        val dstAlignedHeight = if (dstIsHorizontal) dstWidth else dstHeight
        // Equal sizes need no scaling.
        if (scaledSrcWidth != dstAlignedWidth || scaledSrcHeight != dstAlignedHeight) {
            val scaleFactorX = dstAlignedWidth.toFloat() / scaledSrcWidth
            val scaleFactorY = dstAlignedHeight.toFloat() / scaledSrcHeight

            when (scaleType) {
                // Example: 480x640 into 1080x1920 gives X=2.25 and Y=3.0. CenterCrop uses 3.0 and
                // overflows, while CenterInside uses 2.25 and fits. Fit stretches each axis on its
                // own, and other types leave the scale unchanged.
                MNCTransformScaleType.CenterCrop -> max(scaleFactorX, scaleFactorY)
                MNCTransformScaleType.CenterInside -> min(scaleFactorX, scaleFactorY)
                MNCTransformScaleType.Fit -> scaleFactorX to scaleFactorY

                else -> null
            }?.apply {
                if (this is Pair<*, *>) {
                    matrix.postScale(
                        first as Float,
                        second as Float
                    )
                } else {
                    matrix.postScale(
                        this as Float,
                        this as Float
                    )
                }
            }
        }

        // 4
        matrix.postTranslate(dstAlignedWidth * 0.5f, dstAlignedHeight * 0.5f)

        return matrix
    }

    /**
     * When errors occur on getting [ExifInterface], it could be a recoverable one which is catchable.
     */
    @Throws(IOException::class)
    fun getExifRotation(file: File) = run {
        // IOException from reading the file propagates to the caller.
        ExifInterface(file.absolutePath)
    }.run {
        when (getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270

            // ORIENTATION_NORMAL, ORIENTATION_TRANSPOSE, ORIENTATION_TRANSVERSE, and ORIENTATION_FLIP* => 0
            else -> 0
        }
    }

    /**
     * Fetch the max texture size limit (represents image size limit) set by OpenGL ES.
     */
    private fun getMaxTextureSizeForOpenGL(): Int {
        // Get the maximum texture size supported by the GL engine
        IntArray(1).run {
            // If no GL context is current on this thread, the array can stay 0, which then takes
            // the 2048 fallback.
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, this, 0)
            return get(0)
                .takeUnless { it == 0 }
                // Capped at 4096, falls back to 2048 when no limit is reported
                ?.coerceAtMost(4096)
                ?: 2048
        }
    }
}
