/*
 * Decodes, scales and reorients bitmaps. Resource decoding reads the image bounds first, picks a
 * power-of-two sample size against the system display size, then decodes the pixels. EXIF
 * orientation read from a content Uri becomes either a clockwise angle or a Matrix through
 * getMatrixFromOrientation, and getFixOrientationBitmap combines that matrix with scaling. Stream
 * helpers close the stream they receive and fall back to zero rotation or an identity matrix on
 * I/O or argument errors.
 */
package com.yahoo.mobile.client.android.ecauction.base.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.IntRange
import androidx.exifinterface.media.ExifInterface
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.share.logging.Log
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

object BitmapUtils {

    private const val TAG = "BitmapUtils"

    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        // Stays 1 when the image fits inside the request in both dimensions, or when the bounds
        // are zero because decoding failed.
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    @JvmStatic
    fun decodeSampledBitmapFromResource(res: Resources?, resId: Int): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight without allocating pixels.
        // inJustDecodeBounds must be reset before the second decode, or that decode returns no
        // pixels as well.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)
        // The target is the whole system display in pixels, with width compared to width and
        // height to height.
        val metrics = Resources.getSystem().displayMetrics
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeResource(res, resId, options)
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        return drawable?.let {
            drawableToBitmapWithScale(it, 1f)
        }
    }

    @JvmStatic
    fun drawableToBitmapWithScale(drawable: Drawable, scale: Float): Bitmap? {
        val bitmapDrawable = drawable as? BitmapDrawable
        // Only a BitmapDrawable that holds a bitmap can be converted; any other drawable yields
        // null. The size is the intrinsic size times scale, truncated, so a 200x100 drawable at
        // 0.5 becomes 100x50.
        return if (bitmapDrawable?.bitmap != null) {
            Bitmap.createScaledBitmap(bitmapDrawable.bitmap,
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt(), false)
        } else {
            null
        }
    }

    @JvmStatic
    fun getFixOrientationBitmap(bitmap: Bitmap?, @IntRange(from = 0) newWidth: Int, @IntRange(from = 0) newHeight: Int, orientation: Int): Bitmap? {
        bitmap?.let {
            var resultBitmap: Bitmap?
            if (newWidth != 0 || newHeight != 0) {
                val oldWidth = it.width
                val oldHeight = it.height
                val whRatio = oldWidth / oldHeight.toFloat()

                // A zero width is derived from the height and the aspect ratio. For example, a
                // 400x200 source (ratio 2) with newHeight 100 gets scaledWidth 200, so ratioWidth
                // is 0.5 and ratioHeight is 100/200 = 0.5. With newWidth 300 and newHeight 0, the
                // height becomes 300/2 = 150, which gives 0.75.
                val scaledWidth = if (newWidth == 0) (newHeight * whRatio).toInt() else newWidth

                val ratioWidth = if (newWidth == oldWidth) {
                    1F
                } else {
                    scaledWidth / oldWidth.toFloat()
                }
                val ratioHeight = if (newHeight == oldHeight) {
                    1F
                } else {
                    val scaledWidthRatio = if (newHeight == 0) {
                        (scaledWidth / whRatio).toInt()
                    } else {
                        newHeight
                    }
                    scaledWidthRatio / oldHeight.toFloat()
                }
                val matrix = getMatrixFromOrientation(orientation)
                matrix.postScale(ratioWidth, ratioHeight)
                // If createBitmap throws, the failure is logged and null is returned.
                resultBitmap = try {
                    Bitmap.createBitmap(it, 0, 0, it.width,
                            it.height, matrix, false)
                } catch (e: Exception) {
                    Log.e(TAG, e)
                    null
                }

                // The source is recycled whenever the result is a different object, including
                // null. Callers must only use the returned bitmap afterwards.
                if (!it.isRecycled && it != resultBitmap) {
                    it.recycle()
                }
                return resultBitmap
            }
        }
        return null
    }

    /**
     * Mirrored orientations report the same angle as their rotated counterpart, and the mirror is
     * dropped. Normal and unknown values give 0. The stream is closed in every path.
     */
    private fun getImageRotationFrom(inputStream: InputStream?): Float {
        var rotation = 0f
        try {
            val exif = ExifInterface(inputStream!!)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_TRANSPOSE -> rotation = 90f
                ExifInterface.ORIENTATION_ROTATE_180,
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> rotation = 180f
                ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_TRANSVERSE -> rotation = 270f
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return rotation
    }

    private fun getImageRotationMatrixFrom(inputStream: InputStream?): Matrix {
        var matrix = Matrix()
        try {
            val exif = ExifInterface(inputStream!!)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            matrix = getMatrixFromOrientation(orientation)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return matrix
    }

    /**
     * setRotate and setScale replace the matrix, and postScale(-1, 1) mirrors horizontally after
     * the rotation. Unknown values leave the identity matrix. Rotation is about the origin;
     * Bitmap.createBitmap re-bases the transformed bounds, so no translation is added here.
     */
    private fun getMatrixFromOrientation(orientation: Int): Matrix {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> {
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.setScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.setRotate(180f)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.setRotate(90f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.setRotate(-90f)
            }
        }
        return matrix
    }

    @JvmStatic
    fun scaleMatrixToScreenSize(context: Context, bitmap: Bitmap?, iMatrix: Matrix?): Matrix {
        // A caller-supplied matrix is modified in place and returned.
        val matrix = iMatrix ?: Matrix()
        if (bitmap == null) {
            return matrix
        }

        val point = DeviceUtils.getDeviceSize(context)
        val mVideoWidth = bitmap.width
        val mVideoHeight = bitmap.height

        val wRatio = point.x / mVideoWidth.toFloat()
        val hRatio = point.y / mVideoHeight.toFloat()
        // Scaling is uniform by the larger ratio, so the bitmap covers the whole device area. It
        // is applied only when enlarging, never to shrink. Example: a 1080x1920 device and a
        // 540x1280 bitmap give ratios 2 and 1.5, so the bitmap is scaled by 2 to 1080x2560.
        val newRatio = Math.max(wRatio.toDouble(), hRatio.toDouble()).toFloat()
        if (newRatio > 1) {
            matrix.postScale(newRatio, newRatio)
        }

        return matrix
    }

    @JvmStatic
    fun getImageRotationFrom(uri: Uri?, context: Context): Float {
        var rotation = 0f
        try {
            // The opened stream is closed by the private overload; a missing file leaves the
            // rotation at 0.
            val inputStream = context.contentResolver.openInputStream(uri!!)
            rotation = getImageRotationFrom(inputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return rotation
    }

    @JvmStatic
    fun getImageRotationMatrixFrom(uri: Uri?, context: Context): Matrix {
        var matrix = Matrix()
        try {
            val inputStream = context.contentResolver.openInputStream(uri!!)
            matrix = getImageRotationMatrixFrom(inputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return matrix
    }
}
