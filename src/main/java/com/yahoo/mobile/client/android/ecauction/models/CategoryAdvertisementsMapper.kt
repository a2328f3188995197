/*
 * Maps a category to the advertisements request for its id on the shared ApiClient, turning the
 * call's result into a Maybe with toMaybe for use with flatMapMaybe.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient

import io.reactivex.MaybeSource
import io.reactivex.functions.Function

object CategoryAdvertisementsMapper: Function<ECCategory, MaybeSource<out ECAdvertisements>> {
    override fun apply(it: ECCategory): MaybeSource<out ECAdvertisements> =
            ApiClient.getInstance().getAdvertisements(it.id).toMaybe()
}
