/*
 * Captures one frame of the screen from a media projection permission result, crops off the status
 * bar, saves the frame to external cache and passes the saved path to the callback. Control starts
 * on Main and waits ALERT_DELAY on IO. It then mirrors the display into an ImageReader through a
 * virtual display and suspends in getImage until a frame arrives. The projection is torn down
 * before the pixels are converted on IO. Every failure path, including exceptions caught by the
 * handler, reports null, and the image and reader are closed only after conversion.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjectionManager

import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.downloader.ImageDownloader
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/**
 * Get screenshot of the screen after user grants media projection permission.
 * @param callback Callback of async return. It will return the path.
 */
fun Intent.getScreenshotBitmap(callback: (String?) -> Unit) {
    // Exceptions that escape the coroutine are logged and reported as a null path, so the caller
    // still gets a result.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(ScreenshotDelegate.TAG, throwable)
        callback.invoke(null)
    }
    GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
        withContext(Dispatchers.IO) {
            delay(ScreenshotDelegate.ALERT_DELAY)
        }

        val context = ContextRegistry.getApplicationContext()
        val mediaProjectionManager = context
            .getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        // The receiver intent is the permission result data, paired with RESULT_OK; a missing
        // service or a refused projection yields null.
        val mediaProjection = mediaProjectionManager
            ?.getMediaProjection(Activity.RESULT_OK, this@getScreenshotBitmap)

        if (mediaProjection == null) {
            callback.invoke(null)
            return@launch
        }
        val size = DeviceUtils.getDeviceRealSize()
        val width = size.x
        val height = size.y
        // The reader is sized to the full physical display in RGBA_8888, so each pixel is 4 bytes,
        // and it can buffer two images.
        val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        val densityDpi = context.resources.displayMetrics.densityDpi
        val virtualDisplay: VirtualDisplay? = mediaProjection.createVirtualDisplay(
            "screen-mirror",
            width,
            height,
            densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
            imageReader.surface,
            null,
            null
        )

        // The finally block removes the listener and releases the display and projection whether
        // or not a frame arrived, so afterwards only the reader and the image still need closing.
        val image = try {
            getImage(imageReader)
        } catch (e: Exception) {
            Log.e(ScreenshotDelegate.TAG, "Get image error: $e")
            null
        } finally {
            imageReader.setOnImageAvailableListener(null, null)
            virtualDisplay?.release()
            mediaProjection.stop()
        }
        if (image == null) {
            callback.invoke(null)
            imageReader.close()
            return@launch
        }

        var filePath: String? = null
        try {
            filePath = withContext(Dispatchers.IO) {
                image.planes?.firstOrNull()?.let { plane ->
                    val rowStride = plane.rowStride
                    // Rows can be wider than the image. For example, width 1080, pixelStride 4 and
                    // rowStride 4352 give 32 padding bytes, so the bitmap is 1088 pixels wide and
                    // its layout matches the buffer.
                    val rowPadding = rowStride - plane.pixelStride * width
                    val imageBitmap = Bitmap.createBitmap(
                        width + rowPadding / plane.pixelStride,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                    imageBitmap.copyPixelsFromBuffer(plane.buffer)
                    // Keeps the first width columns, dropping the padding, and skips the status
                    // bar rows at the top; the height comes from getDeviceSize, so rows beyond
                    // that size are left out.
                    val croppedBitmap = Bitmap.createBitmap(
                        imageBitmap,
                        0,
                        ViewUtils.getStatusBarHeight(),
                        width,
                        DeviceUtils.getDeviceSize().y - ViewUtils.getStatusBarHeight()
                    )
                    imageBitmap.recycle()
                    val file = ImageDownloader().saveToExternalCache(croppedBitmap)
                    croppedBitmap.recycle()
                    file?.absolutePath
                }
            }
        } catch (e: Exception) {
            // A conversion failure leaves filePath null, so the callback still runs with null.
            Log.e(ScreenshotDelegate.TAG, "Convert image to bitmap error: $e")
        } finally {
            image.close()
            imageReader.close()
        }

        // Runs on Main because the coroutine was launched there.
        callback.invoke(filePath)
    }
}

/**
 * Resumes with the latest image from the first frame event only; the isActive check stops later
 * frames from resuming a second time, and cancellation removes the listener.
 */
private suspend fun getImage(imageReader: ImageReader): Image? {
    return suspendCancellableCoroutine<Image?> { continuation ->
        continuation.invokeOnCancellation {
            imageReader.setOnImageAvailableListener(null, null)
        }
        imageReader.setOnImageAvailableListener(
            {
                if (continuation.isActive) {
                    continuation.resume(it.acquireLatestImage())
                }
            },
            null
        )
    }
}
