/*
 * Uploads a local image file as a multipart form part named "image", sent with a wssid through the
 * MAPI service. Before sending, it checks the file name and only logs an error when the name has
 * no extension, so the upload still goes ahead. Any Throwable raised while the request is built or
 * sent is rethrown in the form returned by toRequestException.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.MapiImageUploadResult
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class MapiClient internal constructor(private val mapiService: MapiService) {

    companion object {

        private val TAG = MapiClient::class.java.simpleName

        // A file name followed by a dot and an extension
        private val fileNameExtensionPattern by lazy {
            // The whole name must match, so "photo.jpg" and "a.b.png" pass, while "photo" and
            // ".jpg" fail because at least one character must come before the dot.
            Regex(".+\\.\\w+")
        }

    }

    private fun checkFileName(imagePath: String) {
        // If there is no slash, lastIndexOf gives -1 and the +1 makes it 0, so the whole path is
        // taken as the file name.
        val fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1)
        if (!fileNameExtensionPattern.matches(fileName)) {
            TDSLog.e(TAG, "server may return 500 if imagePath($imagePath) does not have FileName Extension")
        }
    }

    suspend fun postImage(wssid: String, imagePath: String): MapiImageUploadResult {
        checkFileName(imagePath)
        return try {
            val name = "image"
            val file = File(imagePath)
            mapiService.postImage(wssid,
                    MultipartBody.Part.createFormData(name, file.name,
                            file.asRequestBody("image/*".toMediaTypeOrNull())))

        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

}
