/*
 * Turns a product into a request for its seller's promotions, leaving a Flurry breadcrumb with the
 * product and seller ids before wrapping the ApiClient Single as a Maybe.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal object ProductToSellerPromotions : Function<ECProductDetail, MaybeSource<out ECUserListingsPromotions>> {
    override fun apply(productDetail: ECProductDetail): MaybeSource<out ECUserListingsPromotions> {
        // sellerId is used when set; otherwise seller.id is used.
        val sellerId = productDetail.sellerId ?: productDetail.seller.id
        FlurryTracker.leaveBreadcrumb("get seller's promotions from referred product ${productDetail.id} where seller id = $sellerId")
        return Maybe.fromSingle(ApiClient.getUserPromotions(sellerId))
    }
}
