/*
 * Retrofit calls to the media server, each suspending until the response body is converted into
 * its result type; the paths resolve against the Retrofit instance's base URL.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadImageRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadVideoRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The media server: upload credentials for a role, and the processing of an uploaded image or video.
 */
internal interface PixelFrameService {
    /**
     * The role goes out as the role query parameter.
     */
    @GET("credentials")
    suspend fun getCredential(@Query("role") role: String): PixelFrameCredentialInfo

    /**
     * The request object is sent as the body, in whatever form the Retrofit converter writes.
     */
    @POST("images")
    suspend fun uploadImage(@Body request: PixelFrameUploadImageRequest): PixelFrameImageUploadResult

    @POST("videos")
    suspend fun uploadVideo(@Body request: PixelFrameUploadVideoRequest): PixelFrameVideoUploadResult
}
