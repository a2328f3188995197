/*
 * Turns a product detail into the in-booth related listings request on the shared ApiClient, keyed
 * by its sellerId and hashtags, and returns that SingleSource for flatMapSingle;
 * RelatedInBoothCandidateFilter passes only details where both values are non-empty.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

import io.reactivex.SingleSource
import io.reactivex.functions.Function

object InBoothRelatedListingsMapper :
    Function<ECProductDetail, SingleSource<out MNCSearchResult>> {

    override fun apply(productDetail: ECProductDetail): SingleSource<out MNCSearchResult> {
        return ApiClient.getInstance()
            .getInBoothRelatedListings(productDetail.sellerId, productDetail.hashtags)
    }
}
