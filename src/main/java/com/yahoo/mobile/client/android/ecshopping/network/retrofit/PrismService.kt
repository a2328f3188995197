/*
 * Declares the Retrofit endpoints of the /api/prism/v2 API: popular items, a recommendation
 * stream, items recommended for one product, and a browsing history that can be read, trimmed by
 * one product or cleared. Each method returns an RxJava Single that carries one parsed result or
 * an error. The fixed query string in each path is kept, and the @Query values are appended after
 * it. A null Cookie argument leaves the header out, and null @Query values are dropped rather than
 * sent empty.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPopularItems
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECYouMightLikeProducts
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface PrismService {
    @GET("/api/prism/v2/popularItems?property=shopping&shpIncludeComboPack=1")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getPopularItems(@Query("limit") limit: Int,
                        @Query("l1Limit") l1Limit: Int): Single<ECPopularItems>

    @GET("/api/prism/v2/streamWithAds?property=shopping&shpIncludeComboPack=1")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getYouMayLike(@Header("Cookie") cookie: String?,
                      @Query("stream") bucket: String?,
                      @Query("offset") @IntRange(from = 0, to = 199) offset: Int,
                      @Query("limit") @IntRange(from = 1, to = 200) limit: Int,
                      @Query("module") module: String?,
                      @Query("catLevel") categoryLevel: Int?,
                      @Query("catIds") categoryIds: String?): Single<ECYouMightLikeProducts>

    /**
     * Returns the raw body, so the caller decides how to parse it; Retrofit rejects the call when
     * productId is null, because a null value cannot fill the {pid} segment.
     */
    @GET("/api/prism/v2/recommendedItemsByItem/{pid}?fallback=1&property=shopping&shpIncludeComboPack=1")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getRecommendedItems(@Path("pid") productId: String?,
                            @Query("model") model: String?,
                            @Query("offset") offset: Int, @Query("limit") limit: Int): Single<ResponseBody>

    @GET("/api/prism/v2/browsingHistory?property=shopping&shpIncludeComboPack=1")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getBrowseHistory(@Header("Cookie") cookie: String?,
                         @Query("offset") offset: Int,
                         @Query("limit") limit: Int): Single<RecentBrowsedList>

    /**
     * Wrapping the body in Response turns a non-2xx status into a value instead of an error, so
     * callers can read the status code.
     */
    @DELETE("/api/prism/v2/browsingHistory/{pid}?property=shopping")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun removeBrowseHistory(@Header("Cookie") cookie: String?, @Path("pid") pid: String?): Single<Response<ResponseBody>>

    @DELETE("/api/prism/v2/browsingHistory?property=shopping")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun clearBrowseHistory(@Header("Cookie") cookie: String?): Single<Response<ResponseBody>>?
}
