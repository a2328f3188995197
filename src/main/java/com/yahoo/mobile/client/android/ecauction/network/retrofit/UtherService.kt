/*
 * Declares one RxJava endpoint that fetches products by ids and returns the raw body.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UtherService {
    /**
     * Every entry in params becomes a query parameter, so the caller decides all names and values.
     */
    @GET("api/uther/v1")
    fun getProductsByIds(@QueryMap params: Map<String, String>): Single<ResponseBody>

}
