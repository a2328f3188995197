/*
 * Saves images into the shared MediaStore image collection, either by copying a file fetched
 * through ECSuperEnvironment.imageLoader or by JPEG-compressing a Bitmap, and can also write a
 * Bitmap into the app's external cache directory. download and save both go through insertImage,
 * which creates the MediaStore row, passes its Uri to a write callback, removes the row if that
 * callback throws, and on Q and later publishes the row once writing ends. Every public method
 * switches to Dispatchers.IO.
 */
package com.yahoo.mobile.client.android.libs.ecmix.downloader

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageDownloader {

    /**
     * insertImage returns a non-null Uri or throws, so a failed fetch or copy reaches the caller
     * as an exception.
     */
    suspend fun download(imageUrl: String): Uri? = withContext(Dispatchers.IO) {
        val contentResolver = ContextRegistry.getApplicationContext().contentResolver
        insertImage { uri ->
            val file = ECSuperEnvironment.imageLoader.download(imageUrl)
            contentResolver.openFileDescriptor(uri, "w").use { pfd ->
                checkNotNull(pfd) { "Can't open pfd from $uri" }
                FileOutputStream(pfd.fileDescriptor).use { fos ->
                    FileInputStream(file).use { fis ->
                        fis.copyTo(fos)
                    }
                }
            }
        }
    }

    /**
     * Order matters: insert the row, run onWrite, then clear the pending flag, so the image only
     * becomes visible once its bytes are written.
     */
    private suspend fun insertImage(onWrite: (Uri) -> Unit): Uri = withContext(Dispatchers.IO) {
        val contentResolver = ContextRegistry.getApplicationContext().contentResolver
        val collection = when {
            // From Q on, the collection is taken explicitly from the primary external volume.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // One millisecond value feeds both the file name and the two date columns, so a timestamp
        // of 1234 gives "1234.jpg".
        val timestamp = System.currentTimeMillis()
        val displayName = "$timestamp.jpg"
        val contentValues = ContentValues()
        with(contentValues) {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp)
            put(MediaStore.MediaColumns.DATE_ADDED, timestamp)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A pending row stays hidden from other apps until the flag is reset.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val insertedUri = contentResolver.insert(collection, contentValues)
            ?: throw IllegalStateException("Can't insert a new image to MediaStore")
        try {
            onWrite(insertedUri)
        } catch (e: Throwable) {
            // Removes the partly written row, then rethrows the original error.
            contentResolver.delete(insertedUri, null, null)
            throw e
        }

        // Resets the pending flag so the finished image shows up to others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(insertedUri, contentValues, null, null)
        }
        insertedUri
    }

    suspend fun save(bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        val contentResolver = ContextRegistry.getApplicationContext().contentResolver
        insertImage { uri ->
            contentResolver.openFileDescriptor(uri, "w").use { pfd ->
                checkNotNull(pfd) { "Can't open pfd from $uri" }
                FileOutputStream(pfd.fileDescriptor).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                    fos.flush()
                }
            }
        }
    }

    suspend fun saveToExternalCache(bitmap: Bitmap): File? = withContext(Dispatchers.IO) {
        val context = ContextRegistry.getApplicationContext()
        val timestamp = System.currentTimeMillis()
        val displayName = "$timestamp.jpg"
        // The name uses the same millisecond pattern as the MediaStore entries, but the file is
        // placed in the app's external cache directory.
        val file = File(context.externalCacheDir, displayName)
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            fos.flush()
        }
        return@withContext file
    }

}
