/*
 * Copies a DownloadSource into a file inside a coroutine scope and reports progress through an
 * optional callback, no more often than the update interval. It prepares the destination first. It
 * then opens the source, reads its length, checks free space and copies the data in 1 KB chunks.
 * Cancellation or a size mismatch deletes the partial file and throws; otherwise the callback
 * fires once more with the final counts.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import android.os.SystemClock

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.CorruptedFileException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NoDiskSpaceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UserCancelException

import java.io.File

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

class FileDownloader(
    private val progressCallback: ((progress: FileDownloadProgress) -> Unit)? = null,
    private val progressUpdateInterval: Long = 200
) {

    suspend fun download(
        dstFile: File,
        source: DownloadSource
    ) = coroutineScope {
        if (dstFile.isDirectory) {
            error("dstFile is directory not file.")
        }
        val dstFolder = dstFile.parentFile
        if (dstFolder != null && !dstFolder.exists()) {
            dstFolder.mkdirs()
        }
        if (dstFile.exists()) {
            dstFile.delete()
        }

        val progress = FileDownloadProgress(
            downloadedBytes = 0L,
            expectedBytes = 0L,
            file = dstFile,
            source = source
        )
        var lastProgressCallbackTime = SystemClock.elapsedRealtime()
        // The length is read only after open(), because a network source learns it from the
        // response.
        source.open().use { srcStream ->
            val expectedBytes = source.contentLength.also {
                progress.expectedBytes = it
            }
            dstFolder?.apply {
                // The check uses the parent folder's free space, and it is skipped when the file
                // has no parent folder.
                if (freeSpace < expectedBytes) {
                    throw NoDiskSpaceException("target folder has insufficient space")
                }
            }

            dstFile.outputStream().use { dstStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                // Stops early when the scope is cancelled
                while (srcStream.read(buffer).also { bytesRead = it } > 0 && isActive) {
                    dstStream.write(buffer, 0, bytesRead)
                    progress.downloadedBytes += bytesRead
                    val curTime = SystemClock.elapsedRealtime()
                    // With the 200 ms default, a chunk that ends 150 ms after the last report is
                    // not reported, while one at 210 ms is reported and resets the timer.
                    if (curTime - lastProgressCallbackTime >= progressUpdateInterval) {
                        progressCallback?.invoke(progress)
                        lastProgressCallbackTime = curTime
                    }
                }
            }
        }
        // Runs after both streams have closed, so the partial file is deleted only once nothing is
        // writing to it.
        if (!isActive) {
            dstFile.delete()
            throw UserCancelException("User manually cancel the download")
        }
        // A short read, or a source that reports the wrong length, leaves a size mismatch, so the
        // file is thrown away.
        if (dstFile.length() != progress.expectedBytes) {
            dstFile.delete()
            throw CorruptedFileException("File is corrupted")
        }
        progressCallback?.invoke(progress)
    }
}
