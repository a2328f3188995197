package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PrismService {
    /**
     * The items recommended for product pid; each map entry becomes a query parameter.
     */
    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedItemsByItem(@Path("pid") pid: String, @QueryMap parameters: Map<String, String>): Call<PrismResult>
}
