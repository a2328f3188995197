package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

import java.io.File

object FileUtils {

    /**
     * Deletes any file already at this name but does not create a new one.
     */
    fun createCacheFile(fileName: String): File =
        File(getCacheFolder(), fileName).also {
            if (it.exists()) {
                it.delete()
            }
        }

    fun createInternalFile(fileName: String): File =
        File(getInternalFolder(), fileName).also {
            if (it.exists()) {
                it.delete()
            }
        }

    fun getCacheFolder(): File {
        // Recreates the cache directory if it has been removed.
        return ContextRegistry.getApplicationContext().cacheDir.also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    /**
     * Unlike createInternalFile, this leaves existing content in place.
     */
    fun getInternalFile(fileName: String): File = File(getInternalFolder(), fileName)

    fun getInternalFolder(): File {
        return ContextRegistry.getApplicationContext().filesDir
    }
}
