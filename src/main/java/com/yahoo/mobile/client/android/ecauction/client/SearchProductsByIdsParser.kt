/*
 * Parses a search response body with MNCSearchResultParser and wraps its product list in a
 * one-item Observable for flatMap; ProductListToObservable can then split that list into single
 * products.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.util.MNCSearchResultParser

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import okhttp3.ResponseBody

object SearchProductsByIdsParser: Function<ResponseBody, ObservableSource<out List<MNCProduct>>> {
    override fun apply(responseBody: ResponseBody): ObservableSource<out List<MNCProduct>> {
        val searchResult = MNCSearchResultParser().parse(responseBody.string())
        // Only the product list of the parsed result is emitted.
        return Observable.just(searchResult.products)
    }
}
