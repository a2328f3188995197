/*
 * Declares Retrofit endpoints for the Feebee price-comparison API: popular keywords, product,
 * group and similar-product searches, a similar-product count and a click report. Each method
 * returns an unexecuted Call, which the caller must enqueue or execute.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import androidx.annotation.IntRange

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeePopularKeywords
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductClickBody
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSimilarProductCount

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FeebeeService {
    @GET("v1/popularKeywords")
    fun getPopularKeywords(): Call<FeebeePopularKeywords>

    /**
     * The three search endpoints take arbitrary query parameters as a map and share the
     * FeebeeSearchResult response shape.
     */
    @GET("v1/products")
    fun getProducts(@QueryMap params: Map<String, String>): Call<FeebeeSearchResult>

    @GET("v1/groupProducts")
    fun getGroupProducts(@QueryMap params: Map<String, String>): Call<FeebeeSearchResult>

    @GET("v1/similarProducts")
    fun getSimilarProducts(@QueryMap params: Map<String, String>): Call<FeebeeSearchResult>

    @GET("v1/products/similarProductCount")
    fun getSimilarProductCount(@Query("encodedTitle") encodedTitle: String,
                               @IntRange(from = 1) @Query("price") price: Int): Call<FeebeeSimilarProductCount>

    @POST("v1/clicks")
    fun sendClickEvent(@Body body: FeebeeProductClickBody): Call<ResponseBody>
}
