/*
 * Loads a photo off the main thread as soon as the model is created. The longer side is capped at
 * 600 px for the crop view and for upload, and the result is published as a CropBitmapProfile
 * through LiveData. startCropping takes a crop rectangle given in the full-size bitmap's
 * coordinates and multiplies it by the same ratio. It rotates and scales the source bitmap, cuts
 * that region out, writes it as a JPEG to the result file and hands the file to a weakly held
 * listener. isCropping is shared state that keeps a second crop from starting while one is
 * running.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.listener.OnCropRatingImageEventListener
import com.yahoo.mobile.client.android.ecstore.models.CropBitmapProfile
import com.yahoo.mobile.client.android.ecstore.tasks.CropBitmapLoader
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatingPhotoCropViewModel(
    private val cropPhotoUri: Uri,
    private val cropResultFile: File
) : ViewModel() {

    private val _cropBitmapProfile = MutableLiveData<CropBitmapProfile>()
    val cropBitmapProfile: LiveData<CropBitmapProfile>
        get() = _cropBitmapProfile

    private val _isCropping = MutableLiveData<Boolean>()
    val isCropping: LiveData<Boolean>
        get() = _isCropping

    /**
     * Any failure while loading leaves the profile null, and startCropping then does nothing.
     */
    init {
        viewModelScope.launch {
            _cropBitmapProfile.value = runCatching {
                loadBitmapForCropping(cropPhotoUri)
            }.getOrNull()
        }
    }

    /**
     * Must run on the main thread, because it reads and sets LiveData values directly.
     */
    fun startCropping(cropRect: Rect, callbackRef: WeakReference<OnCropRatingImageEventListener>?) {
        val cropBitmapProfile = cropBitmapProfile.value ?: return // cropping is not allowed if cropBitmapProfile is null

        // This guard works only because calls and the reset below both happen on the main thread.
        if (_isCropping.value == true) {
            return // skip cropping if cropping is already proceeding
        }

        _isCropping.value = true
        viewModelScope.launch {
            val result = runCatching {
                cropImageInternally(
                    cropResultFile,
                    cropBitmapProfile.rotatedBitmap,
                    cropBitmapProfile.uploadImageCropAreaScaleRatio,
                    cropRect
                )
            }.getOrNull()
            // Cleared before the callback whether or not the crop succeeded. Exceptions are
            // swallowed by runCatching, so on failure the listener is simply not called.
            _isCropping.value = false
            result?.let {
                // If the listener has been garbage-collected, the finished file is dropped
                // silently.
                callbackRef?.get()?.onCropCompleted(it)
            }
        }
    }

    internal suspend fun loadBitmapForCropping(cropPhotoUri: Uri) = withContext(Dispatchers.IO) {
        val rotatedBitmap = CropBitmapLoader().load(cropPhotoUri)
        // adjust image size for uploading
        val originWidth = rotatedBitmap.width
        val originHeight = rotatedBitmap.height
        // scale the image to decrease the size for cropping view and uploading
        // scale image only if one of the size is greater than the max dimension
        val scaledWidth: Int
        val scaledHeight: Int
        // Example: 1200x800 takes this branch and gives 600x400 (800*600/1200). 800x1600 takes the
        // next branch and gives 300x600. A square image takes this branch. Images of 600 px or
        // less on both sides are left unchanged.
        if (originWidth >= originHeight && originWidth > UPLOAD_IMAGE_MAX_DIMENSION) {
            scaledWidth = UPLOAD_IMAGE_MAX_DIMENSION
            scaledHeight = (originHeight * scaledWidth).toFloat().div(originWidth).roundToInt()
        } else if (originHeight > originWidth && originHeight > UPLOAD_IMAGE_MAX_DIMENSION) {
            scaledHeight = UPLOAD_IMAGE_MAX_DIMENSION
            scaledWidth = (originWidth * scaledHeight).toFloat().div(originHeight).roundToInt()
        } else {
            // no need to scale
            scaledWidth = originWidth
            scaledHeight = originHeight
        }

        // calculate the image scale ratio to map from upload image to crop area
        val uploadImageCropAreaScaleRatio = scaledWidth.toFloat().div(originWidth)
        // For the 1200 to 600 example this is 599/1200, about 0.4992.
        val scaledImageMaxRightX = (scaledWidth - 1).toFloat().div(originWidth)

        val scaledImageTransformMatrix = Matrix()
        scaledImageTransformMatrix.postScale(uploadImageCropAreaScaleRatio, uploadImageCropAreaScaleRatio)

        val scaledImageSize = RectF()
        // find the area rect by the transformation to map from crop area to upload image
        val cropAreaTransformMatrix = Matrix()
        // find the inverted matrix of scaledImageTransformMatrix
        scaledImageTransformMatrix.invert(cropAreaTransformMatrix)
        // The inverse matrix scales by 1/ratio, so the unit rect becomes (0,0,2,2) when the ratio
        // is 0.5.
        cropAreaTransformMatrix.mapRect(scaledImageSize, RectF(0f, 0f, 1f, 1f))

        CropBitmapProfile(
            rotatedBitmap,
            scaledWidth,
            scaledHeight,
            scaledImageMaxRightX,
            scaledImageSize,
            RectF()
        )
    }

    internal suspend fun cropImageInternally(
        cropResultFile: File,
        rotatedBitmap: StoCropImageView.RotatedBitmap?,
        uploadImageScaleRatio: Float,
        cropArea: Rect
    ) = withContext(Dispatchers.IO) {
        // Get the transfer rect from the original picture coordinate to the
        // clipped picture coordinate.
        val uploadImageCropAreaTransformMatrix = Matrix()
        // The crop rectangle is scaled by the same ratio. For example, (100,50,700,450) at 0.5
        // becomes (50,25,350,225), and each edge is rounded separately.
        uploadImageCropAreaTransformMatrix.postScale(uploadImageScaleRatio, uploadImageScaleRatio)
        val scaledCropAreaRectF = RectF()
        uploadImageCropAreaTransformMatrix.mapRect(scaledCropAreaRectF, RectF(cropArea))

        val scaledCropAreaRect = Rect()
        scaledCropAreaRect.left = scaledCropAreaRectF.left.roundToInt()
        scaledCropAreaRect.top = scaledCropAreaRectF.top.roundToInt()
        scaledCropAreaRect.right = scaledCropAreaRectF.right.roundToInt()
        scaledCropAreaRect.bottom = scaledCropAreaRectF.bottom.roundToInt()

        var scaledBitmap: Bitmap? = null
        var croppedBitmap: Bitmap? = null
        var out: FileOutputStream? = null
        try {
            scaledBitmap = scaleImage(rotatedBitmap, uploadImageScaleRatio)
            // createBitmap throws IllegalArgumentException if the rounded rect falls outside the
            // scaled bitmap or has zero size. It is rethrown here and absorbed by runCatching in
            // startCropping.
            croppedBitmap = Bitmap.createBitmap(
                scaledBitmap,
                scaledCropAreaRect.left,
                scaledCropAreaRect.top,
                scaledCropAreaRect.width(),
                scaledCropAreaRect.height()
            )
            out = FileOutputStream(cropResultFile)
            // Uses maximum JPEG quality, and the target file is overwritten.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } catch (ex: IOException) {
            ex.printStackTrace()
            throw ex
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            throw ex
        } finally {
            // The source bitmap may be returned unchanged as the scaled or cropped one. It is
            // never recycled because the profile keeps it for later crops.
            if (scaledBitmap !== rotatedBitmap?.bitmap) scaledBitmap?.recycle()
            if (croppedBitmap !== rotatedBitmap?.bitmap) croppedBitmap?.recycle()
            try {
                out?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        cropResultFile
    }

    @Throws(IOException::class)
    private fun scaleImage(rotatedBitmap: StoCropImageView.RotatedBitmap?, scaleRatio: Float): Bitmap =
        try {
            // A null RotatedBitmap throws NullPointerException here. The catch below handles only
            // OutOfMemoryError, so that exception goes straight to the caller.
            var bitmap = rotatedBitmap!!.bitmap
            //RotatedBitmap retain the bitmap and rotation matrix
            val matrix = Matrix(rotatedBitmap.rotateMatrix)
            val scaleMatrix = Matrix()
            scaleMatrix.postScale(scaleRatio, scaleRatio)
            //combine the rotate and scale matrix
            matrix.postConcat(scaleMatrix)

            // An identity matrix means no rotation and a ratio of 1, so the copy is skipped and
            // the original bitmap is returned.
            if (!matrix.isIdentity) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            bitmap
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
            // Out-of-memory is turned into IOException, which cropImageInternally logs and
            // rethrows.
            throw IOException("cannot generate scaled image")
        }

    class Factory(
        private val args: Bundle
    ) : ViewModelProvider.Factory {

        /**
         * Needs the Bundle to hold a Uri under "originPhotoUri" and a File under
         * "croppedImageFile". If either is missing, or the model class doesn't match, it throws
         * IllegalStateException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(RatingPhotoCropViewModel::class.java)) {
                throw IllegalStateException("Unsupported modelClass: ${modelClass.canonicalName}")
            }

            val cropPhotoUri = args.getParcelable<Uri>("originPhotoUri")
                ?: throw IllegalStateException("cropPhotoUri is null")

            val cropResultFile = args.getSerializable("croppedImageFile") as? File
                ?: throw IllegalStateException("cropResultFile is null")

            @Suppress("UNCHECKED_CAST")
            return RatingPhotoCropViewModel(cropPhotoUri, cropResultFile) as T
        }
    }

    companion object {
        private const val CROP_AREA_MIN_SIZE = 1
        /**
         * Upper limit in pixels for the longer side of the scaled image.
         */
        private const val UPLOAD_IMAGE_MAX_DIMENSION = 600
    }
}
