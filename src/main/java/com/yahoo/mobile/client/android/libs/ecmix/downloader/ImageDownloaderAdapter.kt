/*
 * Runs ImageDownloader.save in a lifecycle-bound coroutine and reports the result or error through
 * DownloadImageListener.
 */
package com.yahoo.mobile.client.android.libs.ecmix.downloader

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

internal class ImageDownloaderAdapter {

    private val downloader = ImageDownloader()

    /**
     * Saves a bitmap to MediaStore.Images and call listener to notify UI
     */
    fun save(
        lifecycleOwner: LifecycleOwner,
        bitmap: Bitmap,
        listener: DownloadImageListener
    ) {
        // The block waits until the owner reaches STARTED, and it is cancelled when the lifecycle
        // scope ends.
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            // runCatching catches every Throwable, cancellation included, and passes it to
            // onFailed.
            runCatching {
                downloader.save(bitmap)
            }.onSuccess {
                listener.onSuccess(it)
            }.onFailure {
                listener.onFailed(it)
            }
        }
    }

    interface DownloadImageListener {
        fun onSuccess(uri: Uri)
        fun onFailed(error: Throwable)
    }

}
