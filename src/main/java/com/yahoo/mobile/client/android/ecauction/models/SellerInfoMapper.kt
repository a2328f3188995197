/*
 * Fetches seller info for the product detail's seller id from the shared ApiClient; seller is read
 * without a safe call, and a detail that passes SellerIdPresenceFilter has the seller and id this
 * needs.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient

import io.reactivex.SingleSource
import io.reactivex.functions.Function

object SellerInfoMapper :
    Function<ECProductDetail, SingleSource<out ECSellerInfo>> {

    override fun apply(productDetail: ECProductDetail): SingleSource<out ECSellerInfo> {
        return ApiClient.getInstance().getSellerInfo(productDetail.seller.id)
    }
}
