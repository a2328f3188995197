/*
 * Forwards cart requests to ApiClient. Forcing a listing into the cart returns an Rx Single, with
 * the optional streaming listing and room IDs passed through unchanged. The cart list is fetched
 * as a suspend call.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.CartList
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import io.reactivex.Single

class ShoppingCartRepository {

    fun forceAddToCart(
        listingId: String, streamingListingUUID: String?, streamingRoomId: String?
    ): Single<ECPostResponseBase> {
        return ApiClient.forceAddToCart(listingId, streamingListingUUID, streamingRoomId)
    }

    suspend fun getCartList(): CartList {
        return ApiClient.getCartList()
    }
}
