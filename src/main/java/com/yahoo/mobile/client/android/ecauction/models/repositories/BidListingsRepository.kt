/*
 * Fetches one page of bidded listings of the constructor's type and exposes the total count.
 * getBidListingItems reports the total only through its callback. The Single from getBidListings
 * stores the total in totalBidListingsCount and posts it to totalCountState each time a
 * subscription succeeds. Neither path updates the other's state.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListing
import com.yahoo.mobile.client.android.ecauction.util.await
import io.reactivex.Single

class BidListingsRepository(
    private val type: ECConstants.BidListingType,
) {
    /**
     * This holds 0 until a getBidListings call succeeds. postValue allows that update from a
     * background thread, and observers get it later on the main thread.
     */
    private val _totalBidListingsCount: MutableLiveData<Int> = MutableLiveData(0)
    var totalBidListingsCount: Int = 0
    val totalCountState: LiveData<Int> = _totalBidListingsCount

    suspend fun getBidListingItems(
        offset: Int,
        pageSize: Int,
        totalCountCallback: (totalCount: Int) -> Unit = {},
    ): List<ECBiddedListing> {
        val response = ApiClient.getBiddedListings(type, offset, pageSize).await()
        totalCountCallback(response.totalResults)

        return response.listings
    }

    fun getBidListings(
        offset: Int,
        pageSize: Int,
    ): Single<List<ECBiddedListing>> {
        return ApiClient.getInstance()
            .getBiddedListings(type, offset, pageSize)
            .doOnSuccess {
                totalBidListingsCount = it.totalResults
                _totalBidListingsCount.postValue(totalBidListingsCount)
            }.map {
                it.listings
            }
    }
}
