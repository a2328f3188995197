/*
 * Converts a Uri to a File, giving null instead of the exception toFile throws for non-file
 * schemes.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.net.Uri
import androidx.core.net.toFile
import java.io.File

fun Uri.toFileOrNull(): File? {
    return try {
        this.toFile()
    } catch (ignore: Throwable) {
        null
    }
}
