/*
 * Appends the ecid entries of each received page to the shared FavoriteSellersManager instance, as
 * a consumer for a stream of favorite-seller id pages.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList

import io.reactivex.functions.Consumer

object FavoriteSellersAppender : Consumer<ECFavoriteSellerIdList> {
    
    override fun accept(favoriteSellerIdList: ECFavoriteSellerIdList) {
        FavoriteSellersManager.getInstance().appendData(favoriteSellerIdList.ecid)
    }
}
