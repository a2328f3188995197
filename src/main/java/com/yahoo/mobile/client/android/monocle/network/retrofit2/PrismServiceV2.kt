package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PrismServiceV2 {
    /**
     * Same path as PrismService; the response holds products in the search's product form.
     */
    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedItems(@Path("pid") pid: String, @QueryMap parameters: Map<String, String>): Call<PrismResultV2>
}
