/*
 * Same path as MNCPrismService, but the response is parsed into MNCPrismV2Result instead.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.MNCPrismV2Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface MNCPrismServiceV2 {
    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedV2ItemsByItem(@Path("pid")pid: String, @QueryMap parameters:Map<String, String>) : Call<MNCPrismV2Result>
}
