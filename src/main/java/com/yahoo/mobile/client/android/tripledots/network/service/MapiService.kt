/*
 * Declares a Retrofit endpoint that uploads one image as a multipart POST to v2/image/upload, with
 * the wssid sent as a request header.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.MapiImageUploadResult
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MapiService {
    /**
     * Must be called from a coroutine; a non-2xx response throws HttpException instead of
     * returning a MapiImageUploadResult.
     */
    @Multipart
    @POST("v2/image/upload")
    suspend fun postImage(
            @Header("X-YahooWSSID-Authorization") wssid: String,
            @Part imageFile: MultipartBody.Part): MapiImageUploadResult
}
