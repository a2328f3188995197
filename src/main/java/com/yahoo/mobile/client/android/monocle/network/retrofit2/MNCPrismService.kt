/*
 * Retrofit endpoint for items recommended for one pid; each map entry becomes a query parameter.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MNCPrismService {
    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedItemsByItem(@Path("pid")pid: String, @QueryMap parameters:Map<String, String>) : Call<MNCPrismResult>
}
