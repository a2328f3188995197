/*
 * Resolves files in the app's cache and internal folders through the registered application
 * context, and hashes a file's contents with MD5. The create functions delete any existing file at
 * the path but don't create a new one. They return the File for the caller to write.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

object FileUtils {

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
        // The cache folder is created if it is missing, while the internal folder is returned as
        // it is.
        return ContextRegistry.getApplicationContext().cacheDir.also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    fun getInternalFile(fileName: String): File = File(getInternalFolder(), fileName)

    fun getInternalFolder(): File {
        return ContextRegistry.getApplicationContext().filesDir
    }
}

/**
 * Reads in 1024-byte chunks until read returns -1, and hashes only the bytes actually read.
 */
fun File.md5(): String {
    return FileInputStream(this).use { stream ->
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("MD5")
        var numRead = 0
        while (numRead != -1) {
            numRead = stream.read(buffer)
            if (numRead > 0) digest.update(buffer, 0, numRead)
        }
        val md5 = digest.digest()
        // Signum 1 reads the digest bytes as an unsigned number before printing them in base 16.
        BigInteger(1, md5).toString(16)
    }
}
