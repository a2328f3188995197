/*
 * Declares two RxJava endpoints whose paths begin with "/". Retrofit resolves such paths from the
 * host root, so any path in the base URL is dropped.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import com.yahoo.mobile.client.android.ecauction.models.CheckFollowers
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MAPIService {
    /**
     * The sort query is fixed in the annotation, so only the listingId path segment varies. The
     * body is left raw for the caller to parse.
     */
    @GET("/v1/listings/{listingId}/promotions?sortOrder=desc&sortBy=startTime")
    fun getSellerPromotions(@Path("listingId") listingId: String): Single<ResponseBody>

    @GET("/v1/favoriteseller/isFavoriteSeller")
    fun isFavoriteSeller(@Query("ecid")sellerEcid: String): Single<CheckFollowers>
}
