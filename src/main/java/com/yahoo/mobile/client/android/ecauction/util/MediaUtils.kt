/*
 * Manages media captured for upload: it names output files in a per-type cache directory, builds
 * camera intents, and queries the MediaStore to look up and delete items and announce removed
 * ones. File and MediaStore clean-up run on new background threads, through Runnables that
 * clearUploadTempFiles and removeMediaById start. Int.MIN_VALUE serves as the "no id" value:
 * getLastMediaId returns it and removeMediaById ignores it. The extension functions at the end
 * check a video against the duration and size limits.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import java.io.File
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class MediaUtils private constructor() {

    companion object {
        /**
         * Video duration limit in seconds
         */
        const val VIDEO_DURATION_LIMITATION = 30

        /**
         * Clean up the previously uploaded temp files dir
         */
        @JvmStatic
        fun clearUploadTempFiles(context: Context, mediaType: MediaItem.Type) {
            // A fresh thread starts on each call; nothing waits for it or stops two clean-ups from
            // overlapping.
            Thread(getTempFilesToClearUpRunnable(context, mediaType), "thread-clear-upload-temp-files").start()
        }

        /**
         * Remove media by id
         */
        @JvmStatic
        fun removeMediaById(context: Context?, id: Int, forceDelete: Boolean, mediaType: MediaItem.Type) {
            // getLastMediaId returns Int.MIN_VALUE when it finds nothing, so there is nothing to
            // remove.
            if (id == Int.MIN_VALUE) {
                return
            }
            Thread(getRemoveMediaItemByIdRunnable(context, id, forceDelete, mediaType), "thread-remove-image-by-id").start()
        }

        /**
         *
         * Add the photo into gallery
         */
        @JvmStatic
        fun addMediaToGallery(context: Context, filePath: String) {
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val f = File(filePath)
            val uriFile = Uri.fromFile(f)
            scanIntent.data = uriFile
            // Asks the media scanner to index the file so it appears in the gallery.
            context.sendBroadcast(scanIntent)
        }

        /**
         * Get the intent to launch Camera
         */
        fun getCameraIntent(mediaType: MediaItem.Type): Intent {
            // The when has no else branch, so it covers every Type; video capture is capped at
            // VIDEO_DURATION_LIMITATION seconds.
            return when (mediaType) {
                MediaItem.Type.VIDEO -> Intent().apply {
                    this.action = MediaStore.ACTION_VIDEO_CAPTURE
                    this.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MediaUtils.VIDEO_DURATION_LIMITATION)
                }
                MediaItem.Type.IMAGE -> Intent().apply {
                    this.action = MediaStore.ACTION_IMAGE_CAPTURE
                }
            }
        }

        /**
         * Delete a file
         */
        @JvmStatic
        fun deleteFile(filePath: String?) {
            if (filePath.isNullOrEmpty()) {
                return
            }
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Get media directory based on media type
         */
        private fun getMediaDirectory(context: Context, mediaType: MediaItem.Type): File {
            // Each type gets its own directory under the app cache dir, created on demand, so it
            // exists again after deleteDir has removed it.
            val directory = File(context.cacheDir, mediaType.getDirectoryEnvironment())
            if (!directory.exists()) {
                directory.mkdirs()
            }
            return directory
        }

        /**
         * Get output image file string
         */
        @JvmStatic
        fun getOutputFileString(context: Context, index: Int, mediaType: MediaItem.Type): File {
            val dir = getMediaDirectory(context, mediaType)
            // The name is the current time digits, then the index digits, then the extension; for
            // example, time 500 and index 12 give "50012" followed by the extension.
            val fileName = TimesUtils.getCurrentTime().toString() + index + mediaType.fileExtension
            return File(dir, fileName)
        }

        /**
         * Get media id from media store
         */
        @JvmStatic
        fun getLastMediaId(context: Context?, mediaType: MediaItem.Type): Int {
            if (context == null) {
                return Int.MIN_VALUE
            }

            var dateTaken = Int.MIN_VALUE
            // Rows sort by datetaken descending, so the first row is the most recently taken item.
            // Its _id is returned, or Int.MIN_VALUE when the cursor is null or empty.
            val c = context.contentResolver.query(
                    mediaType.getColumnExternalContentUri(),
                    mediaType.queryColumns,
                    null,
                    null,
                    "datetaken DESC"
            )
            c?.use {
                if (it.moveToFirst()) {
                    dateTaken = it.getInt(it.getColumnIndex("_id"))
                }
            }
            return dateTaken
        }

        /**
         * Get MediaItem from mediaStore
         */
        private fun getMediaItemById(context: Context?, id: Int, mediaType: MediaItem.Type): MediaItem? {
            // An id of 0 counts as no item; Int.MIN_VALUE is not checked here because
            // removeMediaById filters it out earlier.
            if (context == null || id == 0) {
                return null
            }

            val c = context.contentResolver.query(
                    mediaType.getColumnExternalContentUri(),
                    mediaType.queryColumns,
                    "_id=?",
                    arrayOf(id.toString()),
                    null
            )
            // use closes the cursor even when the method returns from inside the block.
            c?.use {
                if (it.moveToFirst()) {
                    return MediaItem.createFromCursor(it, mediaType)
                }
            }

            return null
        }

        /**
         * Delete the image from MediaStore
         */
        private fun cleanUpMediaById(contentResolver: ContentResolver, id: Int, mediaType: MediaItem.Type) {
            contentResolver.delete(mediaType.getColumnExternalContentUri(), "_id=?", arrayOf(id.toString()))
        }

        /**
         * Delete the directory recursively
         */
        private fun deleteDir(dir: File) {
            if (!dir.exists()) {
                return
            }

            // Deletes depth-first, children before their parent, because File.delete fails on a
            // non-empty directory.
            if (dir.isDirectory) {
                dir.listFiles()
                        ?.forEach { deleteDir(it) }
            }

            dir.delete()
        }

        /**
         * Return a runnable to clean up files
         */
        @JvmStatic
        fun getTempFilesToClearUpRunnable(context: Context, mediaType: MediaItem.Type): Runnable {
            return Runnable {
                // Removes the whole type directory, itself included; getMediaDirectory recreates
                // it when it is next needed.
                deleteDir(getMediaDirectory(context, mediaType))
            }
        }

        @JvmStatic
        fun getRemoveMediaItemByIdRunnable(context: Context?, id: Int, forceDelete: Boolean, mediaType: MediaItem.Type): Runnable {
            return Runnable {
                if (context == null) {
                    return@Runnable
                }

                val mediaItem = getMediaItemById(context, id, mediaType)
                if (mediaItem != null) {
                    val uri = Uri.parse("file://" + mediaItem.path)

                    // With forceDelete the MediaStore row is always removed. Otherwise it is
                    // removed only when the file at the item's path no longer exists, which drops
                    // stale entries.
                    if (forceDelete) {
                        cleanUpMediaById(context.contentResolver, id, mediaType)
                    } else {
                        val path = uri.path
                        if (path != null) {
                            // Clean up the path if not exist
                            if (!File(path).exists()) {
                                cleanUpMediaById(context.contentResolver, id, mediaType)
                            }
                        }
                    }
                    // The sticky event is posted whenever the item was found, even if its row was
                    // kept, so subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(ECEventObject(ECEventObject.EcEventType.MEDIA_ITEM_DELETED, mediaItem))
                }
            }
        }
    }
}

fun MediaItem.isInVideoMaxDuration(): Boolean {
    // Milliseconds are truncated to whole seconds, so 30999 ms counts as 30 s and passes, while
    // 31000 ms gives 31 and fails.
    return TimeUnit.MILLISECONDS.toSeconds(duration) <= MediaUtils.VIDEO_DURATION_LIMITATION
}

fun MediaItem.isInVideoMaxSize(): Boolean {
    // The bound is inclusive: a size equal to the constant still passes.
    return size <= 209715200L
}

fun MediaItem.isInVideoThreshold(): Boolean {
    // A video qualifies only when both the duration check and the size check pass.
    return isInVideoMaxDuration() && isInVideoMaxSize()
}
