/*
 * Declares Retrofit endpoints for popular items, recommendations by item, a product stream mixed
 * with ads, and two image-search uploads, all as suspend functions. The companion's create builds
 * the proxy on a caller-supplied base URL, OkHttpClient and converter factories. Its Gson adds
 * BooleanConverter and PostProcessAdapterFactory, but it is only exposed and is not installed by
 * create.
 */
package com.yahoo.mobile.client.android.ecstore.network.retrofit

import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.ecstore.gson.converter.BooleanConverter
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessAdapterFactory
import com.yahoo.mobile.client.android.ecstore.models.PopularItems
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaResult
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoResult
import com.yahoo.mobile.client.android.ecstore.models.YouMightLikeProducts
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrismApi {

    @GET("/api/prism/v2/popularItems?property=mall")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getPopularItems(
            @Query("limit") @IntRange(to = 150) limit: Int?,
            @Query("l1Limit") l1Limit: Int?
    ): PopularItems?

    @GET("/api/prism/v2/recommendedItemsByItem/{pid}?property=mall")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getRecommendedItemsByItem(
            @Path("pid") itemId: String,
            @Query("model") model: String,
            @Query("offset") offset: Int,
            @Query("limit") @IntRange(to = 30) limit: Int
    ): ResponseBody?

    @GET("/api/prism/v2/streamWithAds?property=mall")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getStreamWithAds(
            @Header("Cookie") cookie: String?,
            @Query("stream") stream: String?,
            @IntRange(from = 0, to = 199) @Query("offset") offset: Int?,
            @IntRange(from = 1, to = 200) @Query("limit") limit: Int?,
            @Query("module") module: String,
            @Query("catLevel") categoryLevel: Int?,
            @Query("catIds") categoryIds: String?,
            @Query("ad") ad: String?,
            @Query("adPosition") adPosition: String?,
            @Query("l1Limit") l1Limit: Int?
    ): YouMightLikeProducts?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/imageSearch/v1/images")
    suspend fun updateImageSearchCropArea(
            @Body body: UpdateImageSearchCropAreaRequestBody
    ): UpdateImageSearchCropAreaResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/imageSearch/v1/saveimage")
    suspend fun uploadImageSearchPhoto(
            @Body body: UploadImageSearchPhotoRequestBody
    ): UploadImageSearchPhotoResult?

    companion object {
        // Extends the GraphQLCrumb setup with PostProcessAdapterFactory. Both Boolean forms are
        // registered because Gson matches adapters by exact type.
        @VisibleForTesting
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanConverter())
                .registerTypeAdapter(Boolean::class.java, BooleanConverter())
                .registerTypeAdapterFactory(PostProcessAdapterFactory())
                .create()

        /**
         * create an instance of PrismApi
         */
        fun create(baseUrl: String, client: OkHttpClient, converterFactories: List<Converter.Factory>?): PrismApi {

            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)

            // Without factories, Retrofit has only its built-ins, such as ResponseBody, so the
            // model return types need a converter supplied by the caller. The first added factory
            // that accepts a type is used.
            if (converterFactories?.isNotEmpty() == true) {
                converterFactories.forEach {
                    retrofitBuilder.addConverterFactory(it)
                }
            }

            return retrofitBuilder.build()
                    .create(PrismApi::class.java)
        }
    }
}
