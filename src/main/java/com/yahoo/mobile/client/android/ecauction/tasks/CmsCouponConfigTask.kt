/*
 * Builds the coupon section by loading the CMS coupon config and picking one random coupon set. It
 * fetches product details for that set's listings and fills in missing coupon fields from them. It
 * then emits one module holding the displayable coupons followed by the optional more item. If the
 * config is disabled or has no sets, the stream completes without emitting anything.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.CmsCouponItem
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsCouponConfigUIModule
import io.reactivex.Observable

class CmsCouponConfigTask : Task<List<CmsCouponConfigUIModule>> {
    override fun execute(): Observable<List<CmsCouponConfigUIModule>> {
        return ApiClient.getCmsCouponConfig()
                .filter { cms ->
                    cms.enabled && !cms.couponSet.isEmpty()
                }
                .toObservable()
                .map { config ->
                    config.couponSet.random() to config.more
                }
                .flatMap(
                        { (set, _) -> createMultiProductsObservableSource(set) }
                ) { (set, more), products ->
                    Triple(set, more, products)
                }
                .map { (coupons, more, products) ->
                    coupons.associateBy { coupon -> coupon.listingId }.let { couponMap ->
                        for (product in products) {
                            // Coupons with no matching product are left as configured and may be
                            // dropped later by isValidForDisplay.
                            val coupon = couponMap[product.id] ?: continue

                            // Config values win for title and image, and product data only fills
                            // blanks; the coupon objects are changed in place.
                            if (coupon.title.isEmpty()) {
                                coupon.title = product.title
                            }

                            if (coupon.imageUrl.isNullOrEmpty()) {
                                coupon.imageUrl = product.firstImageCrop02Url
                            }

                            // Prices always come from the product and overwrite any config values.
                            coupon.currentPrice = product.currentPrice
                            coupon.marketPrice = product.marketPrice
                            coupon.hasMarketPrice = product.hasMarketPrice
                        }
                    }

                    // Example: three coupons with two passing validation give one module holding
                    // those two, then more if it is non-null.
                    coupons.filter(::isValidForDisplay).let { displayCoupons ->
                        if (displayCoupons.isEmpty()) {
                            emptyList()
                        } else {
                            listOf(CmsCouponConfigUIModule(viewTypeId = 111,
                                    dataModel = listOfNotNull<CmsCouponItem>(*displayCoupons.toTypedArray(), more)))
                        }
                    }
                }
                .onErrorReturn { emptyList() }
    }

    /**
     * A failed product lookup becomes an empty list, so the coupons keep their config values and
     * validation alone decides what shows.
     */
    private fun createMultiProductsObservableSource(couponList: List<CmsCouponItem.Coupon>): Observable<List<ECProductDetail>> {
        return ApiClient.getMultiProductDetail(couponList.map(CmsCouponItem.Coupon::listingId), false)
                .onErrorReturnItem(emptyList())
                .toObservable()
    }

    /**
     * A coupon is shown only when it has a title, a non-empty image URL and prices that are not
     * NaN.
     */
    private fun isValidForDisplay(coupon: CmsCouponItem.Coupon): Boolean {
        coupon.run {
            return title.isNotEmpty() &&
                    !imageUrl.isNullOrEmpty() &&
                    !currentPrice.isNaN() &&
                    !marketPrice.isNaN()
        }
    }
}
