/*
 * Flattens a list of MNCProduct into an Observable that emits each product in list order and then
 * completes; an empty list just completes.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ProductListToObservable: Function<List<MNCProduct>, ObservableSource<out MNCProduct>> {
    override fun apply(it: List<MNCProduct>): ObservableSource<out MNCProduct> {
        return Observable.fromIterable(it)
    }
}
