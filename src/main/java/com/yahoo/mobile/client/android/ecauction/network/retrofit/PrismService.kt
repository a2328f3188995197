/*
 * Declares the RxJava endpoints for browsing history, popular and related items, the ad-mixed
 * stream and the block list. Most read calls return a raw ResponseBody that the caller parses.
 * Delete and post calls return a Response<Unit> that carries only the status. Defaults set
 * property=auction and paging, but the stream call must be given offset and limit.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import com.yahoo.mobile.client.android.ecauction.models.PrismBlockListingBody
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrismService {

    @GET("api/prism/v2/browsingHistory")
    fun getBrowsingHistory(
        @Query("property") property: String = "auction",
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): Single<ResponseBody>

    /**
     * This overload removes one item by id. The overload below, which has no path segment, clears
     * the whole history.
     */
    @DELETE("api/prism/v2/browsingHistory/{itemId}")
    fun deleteBrowsingHistory(
        @Path("itemId") listingId: String,
        @Query("property") property: String = "auction"
    ): Single<Response<Unit>>

    @DELETE("api/prism/v2/browsingHistory")
    fun deleteBrowsingHistory(@Query("property") property: String = "auction"): Single<Response<Unit>>

    /**
     * The defaults ask for 20 items and pass seller thresholds of 3 products and a rating of 10.
     */
    @GET("api/prism/v2/popularItems")
    fun getPopularItems(
        @Query("limit") limit: Int = 20,
        @Query("property") property: String = "auction",
        @Query("l1Limit") l1Limit: Int = 3,
        @Query("aucMinSellerProducts") minSellerProducts: Int = 3,
        @Query("aucMinSellerRating") minSellerRating: Int = 10
    ): Single<ResponseBody>

    @GET("api/prism/v2/recommendedItemsByItem/{itemId}")
    fun getRelatedListings(
        @Path("itemId") listingId: String,
        @Query("property") property: String = "auction",
        @Query("model") model: String = "vv",
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 30
    ): Single<ResponseBody>

    @GET("api/prism/v2/streamWithAds")
    fun getStreamWithAds(
        @Query("ad") adType: String? = null,
        @Query("adPosition") adPositions: String? = null,
        @Query("module") module: String? = null,
        @Query("stream") stream: String? = null,
        @Query("property") property: String = "auction",
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<ResponseBody>

    @POST("api/prism/v1/blockList")
    fun postBlockList(@Body requestBody: PrismBlockListingBody): Single<Response<Unit>>

    companion object {
        // The getter rebuilds the string on each access: 3..149 step 4 gives 3,7,11,…,147, which
        // is 37 positions.
        @JvmStatic
        val defaultAdPositions: String
            get() = (3..149 step 4).toList().joinToString(separator = ",")
    }
}
