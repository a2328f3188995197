/*
 * Copies a received page into the caller-supplied holder, replacing its ecid list and total, so
 * the holder reflects that page.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList

import io.reactivex.functions.Consumer

import java.util.ArrayList

class FavoriteSellersIdCollector(
    private val collectedSellerIds: ECFavoriteSellerIdList
) : Consumer<ECFavoriteSellerIdList> {

    override fun accept(favoriteSellerIdList: ECFavoriteSellerIdList) {
        // A new list is made, sized by total, so earlier contents are discarded and appending
        // further pages needs no regrowth.
        collectedSellerIds.ecid = ArrayList(favoriteSellerIdList.total)
        collectedSellerIds.ecid.addAll(favoriteSellerIdList.ecid)
        collectedSellerIds.total = favoriteSellerIdList.total
    }
}
