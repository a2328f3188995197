/*
 * Declares Retrofit endpoints for the Uther API: two v1 calls driven by a query map, and two v3
 * featured-product lookups by category or by taxonomy. The leading slashes make each path resolve
 * from the host root and ignore any path in the base URL.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UtherService {
    /**
     * Both v1 methods hit the same URL and parse the uther model, not the uther3 one imported
     * above; only the query map differs.
     */
    @GET("/api/uther/v1")
    fun getMerchantList(@QueryMap params: Map<String, String>): Call<com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult>

    @GET("/api/uther/v1")
    fun getProductList(@QueryMap params: Map<String, String>): Call<com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult>

    @GET("/api/uther/v3/{property}/getFeaturedProductsByCategory")
    fun getFeaturedProductsByCategory(@Path("property") property: String,
                                      @Query("categoryId") categoryId: String,
                                      @Query("categoryLevel") categoryLevel: Int,
                                      @Query("hits") limit: Int): Call<UtherSearchResult>

    @GET("/api/uther/v3/{property}/getFeaturedProductsByTaxonomy")
    fun getFeaturedProductsByTaxonomy(@Path("property") property: String,
                                      @Query("taxonomyId") taxonomyId: String,
                                      @Query("hits") limit: Int?): Call<UtherSearchResult>
}
