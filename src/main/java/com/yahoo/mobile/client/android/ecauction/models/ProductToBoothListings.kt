/*
 * Turns a product into a request for its seller's booth listings: it picks the seller id, leaves a
 * Flurry breadcrumb naming the product and seller, then wraps the ApiClient Single as a Maybe.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal object ProductToBoothListings : Function<ECProductDetail, MaybeSource<out MNCSearchResult>> {
    override fun apply(productDetail: ECProductDetail): MaybeSource<out MNCSearchResult> {
        // Falls back to seller.id only when sellerId is null.
        val sellerId = productDetail.sellerId ?: productDetail.seller.id
        FlurryTracker.leaveBreadcrumb("get seller's booth listings from referred product ${productDetail.id} where seller id = $sellerId")
        return Maybe.fromSingle(ApiClient.getBoothListings(sellerId, null, 0, 0, 1))
    }
}
