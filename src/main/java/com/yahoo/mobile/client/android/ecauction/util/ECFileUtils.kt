/*
 * Reads a whole asset file as UTF-8 text and returns null instead of throwing when the asset
 * cannot be opened or read. The stack trace is printed only in debug builds.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.res.AssetManager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.io.IOException
import okio.buffer
import okio.source

object ECFileUtils {
    @JvmStatic
    fun readStringFromAssetFolder(assetManager: AssetManager, fileName: String): String? {
        try {
            val `is` = assetManager.open(fileName)
            val buffer = `is`.source().buffer()
            val text = buffer.readUtf8()
            `is`.close()
            return text
        } catch (e: IOException) {
            if (ECSuperEnvironment.getBuildType().isDebug) {
                e.printStackTrace()
            }
            return null
        }

    }
}
