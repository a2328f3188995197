/*
 * Turns the first page's reported total into offsets of the remaining pages, for fetching them
 * after the first.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList

import io.reactivex.functions.Function

class FavoriteSellerPageOffsets(
    private val pageSize: Int
) : Function<ECFavoriteSellerIdList, Iterable<Int>> {

    // Offsets of the pages after the first one.
    override fun apply(favoriteSellerIdList: ECFavoriteSellerIdList): Iterable<Int> {
        // Example: total 45 with pageSize 20 gives ceil(2.25) = 3 pages, so offsets [20, 40]; a
        // total of 20 or less gives an empty list.
        val pageCount = Math.ceil((favoriteSellerIdList.total.toDouble()) / pageSize).toInt()

        if (pageCount > 1) {
            return (1 until pageCount)
                .map(pageSize::times)
        } else {
            return emptyList()
        }
    }
}
