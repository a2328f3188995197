/*
 * Uploads the file at the given path through the ECYQL client without form parameters and returns
 * the raw reply string, which may be null.
 */
package com.yahoo.mobile.client.android.ecauction.client

import java.util.concurrent.Callable

internal class UploadImageCallable(private val filePath: String) : Callable<String?> {
    @Throws(Exception::class)
    override fun call(): String? {
        return ApiClient.getECYQLClient().uploadImage("upload_image", null, null, filePath)
    }
}
