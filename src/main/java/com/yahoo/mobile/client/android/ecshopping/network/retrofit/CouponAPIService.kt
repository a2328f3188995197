/*
 * Declares Retrofit calls for coupons, each returning an RxJava Single: coupons for a product, the
 * account's coupons, acquiring a coupon, and two versions of a promotion coupon listing. The
 * account and product calls send a Cookie header plus authToken, while the promotion listings send
 * neither. Nested StringDef annotations tie status, type and expand-field strings to the constants
 * in the companion object for lint checks.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import androidx.annotation.StringDef
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CouponAPIService {
    /**
     * The Kotlin parameter productId is sent as productBundleId.
     */
    @GET("/api/productService/v1/productBundles/coupons")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getCouponsByProduct(
        @Header("Cookie") cookie: String?,
        @Query("authToken") authToken: String?,
        @Query("productBundleId") productId: String?,
        @Query("sort") sortCondition: String?
    )
            : Single<ECProductCouponList>

    /**
     * Unlike the other calls, cookie and authToken are non-null here, so a missing session cannot
     * be passed through.
     */
    @GET("/api/accountService/v1/coupons")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getMyCoupons(
        @Header("Cookie") cookie: String,
        @Query("authToken") authToken: String,
        @Query("status") status: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("expandFields") expandFields: String?
    ): Single<ECCouponList>

    /**
     * POST with every input in the query string and no body; the result reports the acquire
     * status.
     */
    @POST("/api/accountService/v1/coupons")
    fun acquireCoupon(
        @Header("Cookie") cookie: String?,
        @Query("authToken") authToken: String?,
        @Query("campaignId") campaignId: String?,
        @Query("viewCode") viewCode: String?
    ): Single<ECAcquireCouponStatus>

    @Deprecated("")
    @GET("/api/promotionService/v1/coupons")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getCouponsV1(
        @Query("tags") tags: String?,
        @Query("ids") ids: String?,
        @Query("status") status: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?
    ): Single<ECCouponList>

    /**
     * Compared with getCouponsV1, this replaces tags with userTags and deviceTags and adds group,
     * viewCode and type; null arguments are omitted from the URL.
     */
    @GET("/api/promotionService/v2/coupons")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getCouponsV2(
        @Query("ids") ids: String?,
        @Query("userTags") userTags: String?,
        @Query("deviceTags") deviceTags: String?,
        @Query("status") status: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?,
        @Query("group") group: String?,
        @Query("viewCode") viewCode: String?,
        @Query("type") type: String?
    ): Single<ECCouponList>

    /**
     * Source-retention annotation used only for lint checks; it has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(COUPON_STATUS_ACQUIRABLE, COUPON_STATUS_REDEEMABLE)
    annotation class CouponStatus

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(COUPON_TYPE_ACQUIRABLE, COUPON_TYPE_RESTRICTED, COUPON_TYPE_HIDDEN_ACQUIRABLE, COUPON_TYPE_REWARD_ACQUIRABLE)
    annotation class CouponType

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(COUPON_EXPAND_FIELD_ACQUIRE_STATUS)
    annotation class CouponExpandField

    /**
     * ACQUIRABLE appears as both a status and a type with the same string, so the two StringDef
     * sets overlap on that value.
     */
    companion object {

        // Status
        const val COUPON_STATUS_ACQUIRABLE = "ACQUIRABLE"
        const val COUPON_STATUS_REDEEMABLE = "REDEEMABLE"

        // Type
        const val COUPON_TYPE_ACQUIRABLE = "ACQUIRABLE"
        const val COUPON_TYPE_HIDDEN_ACQUIRABLE = "HIDDEN_ACQUIRABLE"
        const val COUPON_TYPE_RESTRICTED = "RESTRICTED"
        const val COUPON_TYPE_REWARD_ACQUIRABLE = "REWARD_ACQUIRABLE"

        // ExpandField
        const val COUPON_EXPAND_FIELD_ACQUIRE_STATUS = "acquireStatus"
    }
}
