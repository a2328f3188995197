/*
 * Declares the Retrofit endpoints of the shopping service: service status, an auth token and
 * membership status, product bundles and a taxonomy path, category and promotion data, a promotion
 * trial, adding to the cart and inserting into a wish list. Each call returns an RxJava Single
 * holding one parsed model. Paths begin with a slash, so Retrofit resolves them from the root of
 * the base URL's host. Promotion endpoints take a promotionType that lint limits to the two
 * companion constants, and several calls forward extra parameters through a @QueryMap.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import androidx.annotation.StringDef
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategories
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECToken
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECVVIPStatus
import com.yahoo.mobile.client.android.ecshopping.models.shopping.LongDescription
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionCategories
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductsDescriptions
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionTrialRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionTrialResponse
import io.reactivex.Single
import kotlin.annotation.AnnotationRetention
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ShoppingMAPIService {

    /**
     * This annotation is source-retained, so it only lets lint flag promotionType arguments other
     * than PROMOTION_TYPE_CP or PROMOTION_TYPE_PP; nothing is checked at runtime.
     */
    @StringDef(PROMOTION_TYPE_CP, PROMOTION_TYPE_PP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PromotionType

    @GET("/status.html")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getServiceStatus(): Single<String>

    @GET("/v1/auth/service/token")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getToken(@Header("Cookie") cookie: String?): Single<ECToken>

    @GET("/v1/accounts/membership")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getVVIPStatus(@Header("Cookie") cookie: String?,
                      @Query("token") token: String?): Single<ECVVIPStatus>

    /**
     * The cookie is non-null here, unlike the other cookie parameters in this interface. Each
     * entry of otherQueries is appended as its own parameter, so mapOf("a" to "1") adds a=1.
     * authToken and fields are dropped when they are null.
     */
    @GET("/v4/productBundles/{productId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getProductBundles(@Header("Cookie") cookie: String,
                          @Path("productId") productId: String,
                          @Query("authToken") authToken: String?,
                          @Query("fields") fields: String?,
                          @QueryMap otherQueries: Map<String, String>): Single<Product>

    @GET("/v1/catalog/promotions")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getPromotionsByCategory(@Query("cat_id") categoryId: Int,
                                @Query("cat_lv") categoryLevel: Int): Single<CategoryPromotions>

    /**
     * Booleans are sent as text, so true and false give list=true&list_expired_cat=false.
     */
    @GET("/v1/promotion/{id}/category")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getPromotionCategories(@Path("id") id: String?,
                               @Query("list") showAllCategories: Boolean,
                               @Query("list_expired_cat") showCategoriesOfExpiredPromotion: Boolean): Single<PromotionCategories>

    /**
     * The two v2 product calls and getPromotionDetail take the same promotionId, promotionType and
     * optional extra parameters, so one set of arguments fits all three.
     */
    @GET("/api/promotionService/v2/promotions/{promotionId}/products")
    fun getPromotionProductsV2(@Path("promotionId") promotionId: String,
                               @Query("promotionType") @PromotionType promotionType: String,
                               @QueryMap otherQueries: Map<String, String>?): Single<PromotionProducts>

    @GET("/api/promotionService/v2/promotions/{promotionId}/products/detailDescription")
    fun getPromotionProductsDescriptionV2(@Path("promotionId") promotionId: String,
                                          @Query("promotionType") @PromotionType promotionType: String,
                                          @QueryMap otherQueries: Map<String, String>?): Single<PromotionProductsDescriptions>

    /**
     * viewCode is left out of the URL when it is null.
     */
    @GET("/api/promotionService/v1/promotions/{promotionId}/longDescription")
    fun getPromotionLongDescription(@Path("promotionId") promotionId: String,
                                    @Query("promotionType") @PromotionType promotionType: String,
                                    @Query("viewCode") viewCode: String?): Single<LongDescription>

    @GET("/api/promotionService/v1/promotions/{promotionId}")
    fun getPromotionDetail(@Path("promotionId") promotionId: String,
                           @Query("promotionType") @PromotionType promotionType: String,
                           @QueryMap otherQueries: Map<String, String>?): Single<PromotionDetail>

    /**
     * The request model is serialized into the body by the converter configured on Retrofit.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/promotionService/v1/promotions/trial")
    fun getPromotionTrial(@Body body: PromotionTrialRequest): Single<PromotionTrialResponse>

    @GET("/api/productService/v1/products/{productId}/taxonomyPath")
    fun getProductRelatedCategories(@Path("productId") productId: String?,
                                    @Query("storeType") storeType: String?): Single<TaxonomyCategories>

    /**
     * shippingId fills the {type} segment, so 3 gives /api/paymentService/v1/carts/3; authToken
     * goes in the query string, not in a header.
     */
    @POST("/api/paymentService/v1/carts/{type}")
    fun addToCart(@Header("Cookie") cookie: String?,
                  @Path("type") shippingId: Int,
                  @Query("authToken") authToken: String?,
                  @Body body: AddToCartRequest): Single<AddToCartResult>

    /**
     * type fills the path segment and token must be non-null; products is sent as the request
     * body, so the caller builds its whole JSON shape.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/v1/wishlist/{type}")
    fun insertIntoWishList(@Header("Cookie") cookie: String?,
                           @Path("type") type: String,
                           @Query("token") token: String,
                           @Query("withNotify") withNotify: Boolean,
                           @Body products: JsonObject): Single<ECResult>

    companion object {
        const val PROMOTION_TYPE_CP = "CP"
        const val PROMOTION_TYPE_PP = "PP"
    }
}
