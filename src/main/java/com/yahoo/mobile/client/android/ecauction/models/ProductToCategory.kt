/*
 * Maps a product to the Maybe that ApiClient.getCategory returns for its catId, so it can serve as
 * a flatMapMaybe mapper.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal object ProductToCategory : Function<ECProductDetail, MaybeSource<out ECCategory>> {
    override fun apply(it: ECProductDetail): MaybeSource<out ECCategory> = ApiClient.getCategory(it.catId)
}
