/*
 * Requests the seller's rating info by the product detail's sellerId from the shared ApiClient and
 * wraps the returned Single as a Maybe, so it fits flatMapMaybe; an error from the Single still
 * arrives as an error.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

object SellerRatingInfoMapper :
    Function<ECProductDetail, MaybeSource<out ECRatingInfo>> {

    override fun apply(productDetail: ECProductDetail): MaybeSource<out ECRatingInfo> {
        return Maybe.fromSingle(
                ApiClient.getInstance().getRatingInfo(productDetail.sellerId))
    }
}
