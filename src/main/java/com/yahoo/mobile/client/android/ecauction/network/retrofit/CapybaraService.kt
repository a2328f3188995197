/*
 * Declares the suspend Retrofit endpoints for account, booth and cart data, each keyed by an ecid
 * path segment. Methods that return a model type give only the decoded body. Under Retrofit's
 * suspend handling, a non-2xx reply makes them throw an HttpException. Methods that return
 * Response give the caller the HTTP status to check. The booth subscription and following paths
 * each take GET, PUT and DELETE on the same URL to read, set and clear that state.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecauction.models.AccountSubscriptionInfo
import com.yahoo.mobile.client.android.ecauction.models.BoothAboutMe
import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.CartList
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CapybaraService {
    @GET("api/account/v1/bid/user/{ecid}/info")
    suspend fun getUserInfo(@Path("ecid") ecid: String = "@me"): UserInfo

    @GET("api/account/v1/bid/rating/{ecid}/info")
    suspend fun getRatingInfo(@Path("ecid") ecid: String): RatingInfo

    @GET("api/account/v1/bid/subscription/{ecid}/info")
    suspend fun getAccountSubscriptionInfo(@Path("ecid") ecid: String): AccountSubscriptionInfo

    @GET("api/booth/v1/bid/stores/{ecid}/aboutme")
    suspend fun getBoothAboutMe(@Path("ecid") ecid: String): BoothAboutMe

    @GET("api/booth/v1/bid/stores/{ecid}/info")
    suspend fun getBoothInfo(@Path("ecid") ecid: String): BoothInfo

    /**
     * The status arrives as an untyped JsonObject inside a Response, so the caller must read both
     * the HTTP code and the fields.
     */
    @GET("api/booth/v1/bid/stores/{ecid}/subscription")
    suspend fun getBoothSubscriptionStatus(@Path("ecid") ecid: String): Response<JsonObject>

    @PUT("api/booth/v1/bid/stores/{ecid}/subscription")
    suspend fun subscribeBooth(@Path("ecid") ecid: String): Response<Unit>

    @DELETE("api/booth/v1/bid/stores/{ecid}/subscription")
    suspend fun unsubscribeBooth(@Path("ecid") ecid: String): Response<Unit>

    @PUT("api/booth/v1/bid/following/{ecid}")
    suspend fun followBooth(@Path("ecid") ecid: String): Response<Unit>

    /**
     * The body is discarded as Unit, so the only answer to "is followed" is the HTTP status of the
     * returned Response.
     */
    @GET("api/booth/v1/bid/following/{ecid}")
    suspend fun isBoothFollowed(@Path("ecid") ecid: String): Response<Unit>

    @DELETE("api/booth/v1/bid/following/{ecid}")
    suspend fun unfollowBooth(@Path("ecid") ecid: String): Response<Unit>

    /**
     * This takes no ecid, so the cart comes from whatever identity the request carries, not from a
     * path value.
     */
    @GET("api/checkout/v1/bid/cartlist")
    suspend fun getCartList(): CartList
}
