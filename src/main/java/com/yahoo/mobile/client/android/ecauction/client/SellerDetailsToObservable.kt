/*
 * Turns a list of seller details into an Observable that emits each one in order and then
 * completes, for example the list from SellerDetailsExtractor.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object SellerDetailsToObservable: Function<List<ECSellerDetail>, ObservableSource<out ECSellerDetail>> {
    override fun apply(t: List<ECSellerDetail>): ObservableSource<out ECSellerDetail> {
        return Observable.fromIterable(t)
    }
}
