/*
 * Declares one RxJava endpoint that fetches trending hot keywords as a Single. Its defaults fill
 * every query parameter, so it can be called with no arguments.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeywords
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface EcSearchService {
    /**
     * With no arguments the request sends property=auction, type=hourly and format=detail.
     */
    @GET("api/egs/v2/hotkw")
    fun getTrendingHotKeywords(
        @Query("property") property: String = "auction",
        @Query("type") type: String = "hourly",
        @Query("format") format: String = "detail"
    ): Single<ECTrendingHotKeywords>
}
