/*
 * Flattens an ECAdvertisements wrapper into an Observable that emits its advertisements one by
 * one, for flatMap; an empty list completes without emitting.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object AdvertisementsToObservableMapper : Function<ECAdvertisements, ObservableSource<out ECAdvertisement>> {

    override fun apply(advertisements: ECAdvertisements) =
            Observable.fromIterable(advertisements.advertisements)

}
