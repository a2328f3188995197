/*
 * Reads a whole asset through the global context as UTF-8 text, giving an empty string instead of
 * throwing when it cannot be opened or read.
 */
@file:JvmName("AssetsUtils")

package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.io.IOException

fun loadAssetTextAsString(fileName: String): String? {
    try {
        val inputStream = ECSuperEnvironment.getContext().assets.open(fileName)
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (error: IOException) {
        // unreadable asset yields an empty result
    }
    return ""
}
