/*
 * Declares Retrofit calls for image search: upload an image with a region of interest, change only
 * that region, fetch model info for a device, and query similar items by request id.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ImageSearchService {
    /**
     * Both POSTs share the image path. uploadImage sends the image as the body with roi in the
     * query, while updateImageRoi sends the roi itself as the body.
     */
    @POST("image")
    fun uploadImage(@Query("roi") roi: String,
                    @Body image: RequestBody): Call<ImageUploadResult>

    @POST("image")
    fun updateImageRoi(@Body roi: RequestBody): Call<ImageUploadResult>

    @GET("modelInfo")
    fun getModelInfo(@Query("device") deviceId: String,
                     @Query("device_platform_version") platformVersion: Int): Call<ModelInfo>

    @GET("similarItems")
    fun getSearchResult(@Query("request_id") imageToken: String,
                        @Query("model_version") modelVersion: Int,
                        @Query("detected_category") detectedCategoryIndex: Int,
                        @Query("property") property: String,
                        @Query("limit") limit: Int,
                        @Query("shpIncludeComboPack") isIncludeComboPack: Int = 1):
            Call<PrismResultV2>
}
