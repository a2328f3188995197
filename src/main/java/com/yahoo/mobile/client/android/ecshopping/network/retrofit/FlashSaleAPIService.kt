/*
 * Declares Retrofit calls for a rush-buy service as RxJava Singles: listing activities, fetching
 * one product, fetching a wssid and requesting a buy token. The buy-token POST is the only call
 * with a body and sends a wssid in an authorization header alongside the cookie.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleBuyToken
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleWssid
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FlashSaleAPIService {

    /**
     * Group id and item flag are fixed in the path; limit, isComboItemIncluded and isDraft are
     * Ints, so flags are passed as integers.
     */
    @GET("/api/rushbuy/v1/activities?actGroupId=shopping_hourly_sale&isShp2ItemIncluded=1")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getFlashSaleActivities(@Query("limit") limit: Int, @Query("isComboItemIncluded") isComboItemIncluded: Int, @Query("isDraft") isDraft: Int)
            : Single<ECFlashSaleActivities>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/rushbuy/v1/buyToken")
    fun getFlashSaleBuyToken(@Header("Cookie") cookie: String?,
                             @Header("X-YahooWSSID-Authorization") wssid: String?,
                             @Body body: ECFlashSaleBuyToken.RequestBody)
            : Single<ECFlashSaleBuyToken>

    /**
     * The declared return type is nullable, so callers must handle a null Single as well as
     * errors.
     */
    @GET("/api/rushbuy/v1/wssids")
    @Headers("Content-Type:application/json;charset=UTF-8", "Accept: application/json")
    fun getFlashSaleWssid(@Header("Cookie") cookie: String?)
            : Single<ECFlashSaleWssid>?

    @GET("/api/rushbuy/v1/products/{searchProductId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getFlashSaleProduct(@Path("searchProductId") searchProductId: String, @Query("isDraft") isDraft: Int)
            : Single<ECFlashSaleActivities.Product>

}
