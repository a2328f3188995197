/*
 * Hands a video URL to the system DownloadManager, which saves it to the public Downloads folder
 * as an .mp4 named by the current epoch milliseconds and shows a notification that stays after
 * completion.
 */
package com.yahoo.mobile.client.android.libs.ecmix.downloader

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

class VideoDownloader {
    fun download(videoUrl: String) {
        // When the DownloadManager service is not available, the lookup returns null and nothing
        // is enqueued.
        ContextCompat.getSystemService(ContextRegistry.getApplicationContext(), DownloadManager::class.java)
            ?.let { downloadManager ->
                val fileName = "${System.currentTimeMillis()}.mp4"
                val request = DownloadManager.Request(Uri.parse(videoUrl)).apply {
                    allowScanningByMediaScanner()
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                }
                downloadManager.enqueue(request)
            }
    }
}
