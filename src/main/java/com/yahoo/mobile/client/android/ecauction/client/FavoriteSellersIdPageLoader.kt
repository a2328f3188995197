/*
 * Maps a page offset to a Flowable of one favorite-seller id page of pageSize entries, suitable
 * for flatMap over offsets from FavoriteSellerPageOffsets.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList

import io.reactivex.functions.Function

import org.reactivestreams.Publisher

class FavoriteSellersIdPageLoader(
    private val pageSize: Int
) : Function<Int, Publisher<out ECFavoriteSellerIdList>> {

    override fun apply(offset: Int): Publisher<out ECFavoriteSellerIdList> {
        return ApiClient
            .getFavoriteSellersIds(offset, pageSize)
            .toFlowable()
    }
}
