/*
 * Retrofit endpoints for image search: fetch model info, upload an image or point to one by URL,
 * then request similar items. Each method returns a Call that sends nothing until it is executed.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.imagesearch.data.ImageModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.data.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.model.MNCPrismV2Result
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MNCImageSearchService {
    @GET("modelInfo")
    fun getModelInfo(@Query("device") device: String?, @Query("device_platform_version") device_platform_version:Int) : Call<ImageModelInfo>

    /**
     * Retrofit leaves null String queries out of the URL.
     */
    @GET("similarItems")
    fun getSearchResult(@Query("request_id")requestId:String?, @Query("model_version")modelVersion:Int, @Query("detected_category")detectedCategory:Int, @Query("ec_property")ecproperty:String?, @Query("limit") limit:Int) : Call<MNCPrismV2Result>

    /**
     * Posts to the same endpoint as uploadImage, but gives the image as a URL query instead of a
     * request body.
     */
    @POST("image")
    fun updateImageRoi(@Query("roi") rootObject: String, @Query("url") imageUrl:String?) : Call<ImageUploadResult>

    @POST("image")
    fun uploadImage(@Query("roi") rootObject:String, @Body fileUploadBody: RequestBody?) : Call<ImageUploadResult>
}
