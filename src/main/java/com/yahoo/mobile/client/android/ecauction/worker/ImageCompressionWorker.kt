/*
 * Compresses one image file in the background as an RxWorker. createWork reads the path, JPEG
 * quality and size limit from input data. compressImage decodes the image, halves its resolution
 * when needed, rotates it by its EXIF orientation and writes a JPEG into a new temp file under the
 * app's files directory. On success the file's absolute path is returned as output under
 * KEY_COMPRESSED_IMAGE_FILE_PATH. Any thrown error is logged and turned into a failure result.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.yahoo.mobile.client.android.ecauction.base.utils.BitmapUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

open class ImageCompressionWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    companion object {
        private const val TAG = "ImageCompressionWorker"
        const val DEFAULT_COMPRESSION_LEVEL = 75
        const val DEFAULT_MAX_DIMENSION = 1400 // max dimension (w or h)
        const val KEY_RESTRICT_MAX_DIMENSION = "key_restrict_max_dimension"
        const val KEY_COMPRESSION_LEVEL = "key_compression_level"
        const val KEY_IMAGE_URI = "key_image_uri"
        const val KEY_COMPRESSED_IMAGE_FILE_PATH = "key_compressed_image_path"
    }

    /**
     * Set by each compressImage call to the new temp file; it is read only after being assigned
     * there.
     */
    private lateinit var compressedImageFile: File

    private fun compressImage(imageUri: String, dimensionRestriction: Int, compressionLevel: Int): File {
        // Get the dimensions of the bitmap
        val bmOptions = BitmapFactory.Options()
        // This first decode reads only the width and height without allocating pixels; a file that
        // cannot be decoded leaves them at -1.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageUri, bmOptions)
        val photoWidth = bmOptions.outWidth
        val photoHeight = bmOptions.outHeight
        if (photoWidth == -1 || photoHeight == -1) {
            Log.e(TAG, "Can't decode image file to get width or height")
            throw IllegalStateException("Can't decode to get width or height of image with URI: $imageUri")
        }

        // Get Orientation
        bmOptions.inJustDecodeBounds = false
        // The orientation is read from the file's EXIF data, with normal as the default, and is
        // applied after decoding.
        val exif = ExifInterface(imageUri)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        // compress image: halve the resolution when the shorter edge exceeds the restriction
        val shorterEdge = min(photoWidth, photoHeight)
        if (shorterEdge > dimensionRestriction) {
            // A sample size of 2 decodes every second pixel in each direction; with a limit of
            // 1400, a 3000x2000 photo has a shorter edge of 2000 and decodes at about 1500x1000,
            // while a 2000x1200 one stays at full size.
            bmOptions.inSampleSize = 2
        }

        var bitmap = BitmapFactory.decodeFile(imageUri, bmOptions)

        // App files dir: data/data/package name/files
        compressedImageFile = File.createTempFile("compressed_", ".jpg", applicationContext.filesDir)

        // The stream is opened before the try, so a failure to create it propagates without the
        // temp file being deleted.
        val fOutputStream = FileOutputStream(compressedImageFile)
        try {
            bitmap = BitmapUtils.getFixOrientationBitmap(bitmap, bitmap.width, bitmap.height, orientation)
            // If rotation yields null, nothing is written and the file stays empty but still
            // exists.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, compressionLevel, fOutputStream)
            fOutputStream.flush()
            fOutputStream.close()
        } catch (e: Throwable) {
            // On any error the stream is closed, the partial temp file is deleted and the error
            // rethrown, so createWork reports failure.
            fOutputStream.close()
            compressedImageFile.delete()
            throw e
        }

        return compressedImageFile
    }

    override fun createWork(): Single<Result> {
        val imageUriString = inputData.getString(KEY_IMAGE_URI)
        val imageCompressionLevel = inputData.getInt(KEY_COMPRESSION_LEVEL, DEFAULT_COMPRESSION_LEVEL)
        val imageRestrictDimension = inputData.getInt(KEY_RESTRICT_MAX_DIMENSION, DEFAULT_MAX_DIMENSION)
        if (imageUriString.isNullOrEmpty()) {
            // An empty or missing path fails the Single itself, rather than returning a failure
            // Result like the other error paths.
            return Single.error(IllegalArgumentException("the \"imageUriString\" should not be null or empty"))
        }

        // The callable always returns a non-null Result, so toSingle does not see an empty Maybe.
        return Maybe.fromCallable {
            val file = compressImage(imageUriString, imageRestrictDimension, imageCompressionLevel)
            if (!file.exists() || file.absolutePath.isEmpty()) {
                return@fromCallable Result.failure()
            }

            val outputData = workDataOf(
                KEY_COMPRESSED_IMAGE_FILE_PATH to file.absolutePath
            )
            Result.success(outputData)
        }.toSingle()
            .doOnError { Log.e(TAG, "invoke compressImage() failed: $it") }
            .onErrorReturn { Result.failure() }
    }
}
