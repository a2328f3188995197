/*
 * Decodes a photo URI into a bitmap paired with its EXIF rotation, running on the IO dispatcher.
 * load reads the rotation from the file at the URI's path. It then does a bounds-only decode to
 * pick a power-of-two sample size that keeps both sides within the max size, and opens the URI
 * again for the real decode. The max size comes from the GL maximum texture size, capped at 4096,
 * with 2048 used when the query gives zero.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.opengl.GLES10
import androidx.exifinterface.media.ExifInterface
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.ranges.coerceAtMost

/**
 * Loads a bitmap with its EXIF rotation, downsampled to fit the max texture size.
 */
class CropBitmapLoader {

    suspend fun load(cropPhotoUri: Uri) = withContext(Dispatchers.IO) {
        val context = ContextRegistry.getApplicationContext()
        // A null path makes error throw IllegalStateException out of load. The path is needed
        // because the EXIF read works on a File, while decoding goes through the content resolver.
        val path = cropPhotoUri.path ?: error("path is null")
        val exifRotation = getExifRotation(File(path))

        context.contentResolver.openInputStream(cropPhotoUri).use { input ->
            val options = BitmapFactory.Options().apply {
                // The sample size opens its own stream, because a decode consumes the stream it
                // reads; this stream is still unread here.
                inSampleSize = calculateBitmapSampleSize(context, cropPhotoUri, getMaxImageSize())
            }
            // decodeStream returns null for undecodable data, and that becomes an exception thrown
            // from load.
            val bitmap = BitmapFactory.decodeStream(input, null, options)
                ?: error("bitmap is null")
            StoCropImageView.RotatedBitmap(bitmap, exifRotation)
        }
    }

    private fun calculateBitmapSampleSize(context: Context, bitmapUri: Uri, maxSize: Int): Int {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        context.contentResolver.openInputStream(bitmapUri).use { input ->
            BitmapFactory.decodeStream(input, null, options)
        }
        var inSampleSize = 1
        // Integer division, doubling each pass: for 5000x3000 with max 4096, 5000 > 4096 gives 2,
        // then 2500 and 1500 fit, so 2 is returned. If the bounds decode fails, the outputs are -1
        // and the result stays 1.
        while (options.outHeight / inSampleSize > maxSize || options.outWidth / inSampleSize > maxSize) {
            inSampleSize = inSampleSize shl 1
        }
        return inSampleSize
    }

    private fun getExifRotation(imageFile: File): Int {
        // Any failure reading EXIF, such as a missing file, becomes null and therefore rotation 0.
        val orientation = runCatching {
            ExifInterface(imageFile.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        }.getOrNull()
        // Only the three pure rotations map to degrees; flipped, undefined or null orientations
        // give 0.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun getMaxImageSize(): Int {
        // check the max texture size via GLES10
        val textureSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0)
        var maxSize = textureSize[0]

        // use default texture size, if maxSize = 0
        if (maxSize == 0) {
            maxSize = SIZE_DEFAULT
        } else {
            // For example, a reported 16384 becomes 4096, while 2048 is kept.
            maxSize = maxSize.coerceAtMost(SIZE_LIMIT)
        }
        return maxSize
    }

    companion object {
        private const val SIZE_DEFAULT = 2048
        private const val SIZE_LIMIT = 4096
    }
}
