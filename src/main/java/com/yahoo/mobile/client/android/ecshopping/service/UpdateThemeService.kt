/*
 * Refreshes the cover theme images in the background, at most once per day. onHandleWork checks
 * the last-checked date and fetches the current cover image synchronously. It skips the cover when
 * its start time is not newer than the stored one. ImageDownloader writes the background and
 * foreground images to the theme files, reusing files for URLs fetched in an earlier run. The
 * start time is reset to 0 before downloading, and the start time and URL set are saved only when
 * both images succeed.
 */
package com.yahoo.mobile.client.android.ecshopping.service

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.format.DateUtils
import androidx.core.app.JobIntentService
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.models.sas.CoverImage
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ThemeFileType
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.ExecutionException

class UpdateThemeService : JobIntentService() {

    /**
     * URLs in ignoredUrls whose file is present are skipped and report true; downloadedImageUrls holds only URLs
     * requested through this instance.
     */
    class ImageDownloader(private val context: Context, private val ignoredUrls: Set<String>) {

        /**
         * Collects each non-empty URL passed to download, whether reused or fetched, so the set
         * can be saved as the next run's ignoredUrls.
         */
        private val imageUrls = HashSet<String>()

        /**
         * The same HashSet exposed read-only, so it reflects every URL added after it was read.
         */
        val downloadedImageUrls: Set<String> = imageUrls

        @Throws(IOException::class)
        private fun saveImage(dst: File, bitmap: Bitmap?): Boolean {
            // use closes the stream on every path, including the early return. PNG is lossless, so
            // the quality argument has no effect, and a null bitmap yields false.
            FileOutputStream(dst).use {
                var result = true
                try {
                    result = bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) ?: false
                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                }

                try {
                    // A failed flush is only logged and leaves the result from compress unchanged.
                    it.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return result
            }
        }

        @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
        fun download(fileType: ThemeFileType, url: String?): Boolean {
            return download(ThemeManager.getThemeFile(context, fileType), url)
        }

        @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
        private fun download(dst: File, url: String?): Boolean {
            // A null or empty URL deletes the old file and reports failure; a failed delete
            // throws, and onHandleWork catches it.
            if (url == null || url.isEmpty()) {
                if (dst.exists() && !dst.delete()) {
                    throw IOException("Failed to delete previous image file")
                }
                return false
            }
            // Reuse needs both conditions: the URL was saved by an earlier successful run, and its
            // file still exists. Otherwise the image is loaded again.
            if (ignoredUrls.contains(url) && dst.exists()) {
                imageUrls.add(url)
                return true
            }

            imageUrls.add(url)

            return saveImage(dst, ShpEnvironment.config.imageLoader.loadAsBitmap(url))
        }
    }

    override fun onHandleWork(intent: Intent) {
        // The check time is stored before the network call, so if the fetch or download fails, the
        // next try waits for a later day.
        if (DateUtils.isToday(PreferenceUtils.getThemeLastCheckedTimestamp())) {
            return
        }
        PreferenceUtils.setThemeLastCheckedTimestamp(System.currentTimeMillis())

        // blockingGet waits on this background thread for the result.
        val coverImage = ECShoppingClient.getInstance().coverImage.blockingGet()

        if (coverImage == CoverImage.NOT_FOUND || !coverImage.isValid()) {
            PreferenceUtils.setThemeStartTimestamp(0L)
            return
        }

        if (coverImage.startTimeMillis <= PreferenceUtils.getThemeStartTimestamp()) {
            return
        }

        try {
            // Cleared first so that if any download fails or throws, the stored start time stays 0
            // and a later check sees the cover as new.
            PreferenceUtils.setThemeStartTimestamp(0L)

            val theme = this
            val urls = PreferenceUtils.getThemeDownloadedImageUrls()
            val downloader = ImageDownloader(theme, urls)

            val bgDownloadStatus = downloader.download(ThemeFileType.COVER_BACKGROUND_IMAGE,
                    coverImage.backgroundImageUrl)
            val fgDownloadStatus = downloader.download(ThemeFileType.COVER_FOREGROUND_IMAGE,
                    coverImage.foregroundImageUrl)

            // Example: the background URL matches a saved one whose file exists, so it returns
            // true without loading. The foreground loads and compresses to true, so both URLs and
            // the start time are saved.
            if (bgDownloadStatus && fgDownloadStatus) {
                PreferenceUtils.setThemeDownloadedImageUrls(downloader.downloadedImageUrls)
                PreferenceUtils.setThemeStartTimestamp(coverImage.startTimeMillis)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    companion object {

        /**
         * JobIntentService requires a fixed job ID for each service class.
         */
        private const val JOB_ID = 1000

        fun enqueueWork(context: Context) {
            JobIntentService.enqueueWork(context, UpdateThemeService::class.java, JOB_ID, Intent())
        }
    }
}
