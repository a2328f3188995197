/*
 * Declares coupon data operations, each returned as an RxJava Single: acquiring a coupon, paging
 * through acquirable coupons, listing acquired coupons, fetching coupons by ids or by campaign id
 * and optional view code, and attaching applied product images to list items.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem

import io.reactivex.Single

interface IAcquireCouponRepository {
    fun acquireCoupon(campaignId: String, viewCode: String?): Single<ECAcquireCouponStatus>
    fun appendCouponAppliedProductImages(uiModels: List<AcquireCouponItem>): Single<List<AcquireCouponItem>>
    fun getAcquirableCoupons(offset: Int, limit: Int): Single<ECCouponList>
    fun getAcquiredCoupons(): Single<ECCouponList>
    fun getCoupon(campaignId: String, viewCode: String?): Single<ECCouponList>
    fun getCouponsByIds(vararg campaignIds: String): Single<ECCouponList>
}
