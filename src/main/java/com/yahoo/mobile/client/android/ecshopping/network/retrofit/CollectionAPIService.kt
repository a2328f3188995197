/*
 * Declares Retrofit calls that list, add and remove products and stores, each returning an RxJava
 * Single. Every call sends a Cookie header and an authToken query parameter, so callers need both
 * before calling. Reads parse into WishLists or CollectionStores, while writes return the raw
 * Response, so checking the status and reading the body is left to the caller. Stores come in two
 * kinds, flagship and store, each with its own add and remove path keyed by id.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores
import com.yahoo.mobile.client.android.ecshopping.models.sas.WishLists
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CollectionAPIService {
    /**
     * Pages with offset and limit; Retrofit leaves a null storeId, sort or productId out of the
     * URL, while offset and limit are non-null Ints and are always sent.
     */
    @GET("/api/collectionService/v1/products")
    fun getProducts(@Header("Cookie") cookie: String?,
                    @Query("authToken") authToken: String?,
                    @Query("storeType") storeType: String?,
                    @Query("offset") offset: Int,
                    @Query("limit") limit: Int,
                    @Query("storeId") storeId: String?,
                    @Query("sort") sort: String?,
                    @Query("productId") productId: String?): Single<WishLists>

    /**
     * Delete and add share the same path and parameters and differ only by HTTP method.
     */
    @DELETE("/api/collectionService/v1/products")
    fun deleteProduct(
            @Header("Cookie") cookie: String?,
            @Query("authToken") authToken: String?,
            @Query("storeType") storeType: String?,
            @Query("productId") productId: String?
    ): Single<Response<ResponseBody>>

    @POST("/api/collectionService/v1/products")
    fun addProduct(
            @Header("Cookie") cookie: String?,
            @Query("authToken") authToken: String?,
            @Query("storeType") storeType: String?,
            @Query("productId") productId: String?
    ): Single<Response<ResponseBody>>

    /**
     * The dump variants take no paging parameters, unlike getProducts and getStores.
     */
    @GET("/api/collectionService/v1/products/dump")
    fun dumpProductIds(
            @Header("Cookie") cookie: String?,
            @Query("authToken") authToken: String?
    ): Single<WishLists>

    @GET("/api/collectionService/v1/stores/dump")
    fun dumpStores(
            @Header("Cookie") cookie: String?,
            @Query("authToken") authToken: String?
    ): Single<CollectionStores>

    /**
     * Here limit and offset are nullable, so passing null drops them from the query.
     */
    @GET("/api/collectionService/v1/stores")
    fun getStores(
            @Header("Cookie") cookie: String?,
            @Query("authToken") authToken: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?
    ): Single<CollectionStores>

    @POST("/api/collectionService/v1/stores/flagship/{id}")
    fun addFlagship(
            @Header("Cookie") cookie: String?,
            @Path("id") id: String?,
            @Query("authToken") authToken: String?
    ): Single<Response<ResponseBody>>

    @POST("/api/collectionService/v1/stores/store/{id}")
    fun addStore(
            @Header("Cookie") cookie: String?,
            @Path("id") id: String?,
            @Query("authToken") authToken: String?
    ): Single<Response<ResponseBody>>

    @DELETE("/api/collectionService/v1/stores/flagship/{id}")
    fun removeFlagship(
            @Header("Cookie") cookie: String?,
            @Path("id") id: String?,
            @Query("authToken") authToken: String?
    ): Single<Response<ResponseBody>>

    @DELETE("/api/collectionService/v1/stores/store/{id}")
    fun removeStore(
            @Header("Cookie") cookie: String?,
            @Path("id") id: String?,
            @Query("authToken") authToken: String?
    ): Single<Response<ResponseBody>>

    /**
     * Bounds for the limit parameter; nothing in this interface enforces them, so callers have to
     * clamp values themselves.
     */
    companion object {

        const val LIMIT_MIN_VALUE = 1
        const val LIMIT_MAX_VALUE = 100
    }
}
