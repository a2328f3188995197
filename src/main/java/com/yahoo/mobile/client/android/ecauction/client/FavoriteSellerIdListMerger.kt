/*
 * Merges two favorite-seller id lists for use as a reduce step by appending the second's ecid
 * entries to the first and returning the first.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList

import io.reactivex.functions.BiFunction

internal object FavoriteSellerIdListMerger : BiFunction<ECFavoriteSellerIdList, ECFavoriteSellerIdList, ECFavoriteSellerIdList> {

    override fun apply(
        favoriteSellerIdList: ECFavoriteSellerIdList,
        otherFavoriteSellerIdList: ECFavoriteSellerIdList
    ): ECFavoriteSellerIdList {
        // Mutates the first argument; duplicates are kept and total is left unchanged.
        favoriteSellerIdList.ecid.addAll(otherFavoriteSellerIdList.ecid)
        return favoriteSellerIdList
    }
}
