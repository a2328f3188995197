/*
 * Flattens a search result into an Observable that emits each of its products in order, for use in
 * flatMap; a search result with no products completes without emitting.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object SearchResultProductsMapper :
    Function<MNCSearchResult, ObservableSource<out MNCProduct>> {

    override fun apply(products: MNCSearchResult) =
            Observable.fromIterable(products.products)

}
