/*
 * Passes browsing-history requests straight to ApiClient: one page by offset and limit, deleting
 * one listing by its id, or clearing the whole history.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingHistory
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingListing
import io.reactivex.Completable
import io.reactivex.Single

class BrowsingHistoryRepository {


    fun getBrowsingHistory(offset: Int, limit: Int): Single<PrismBrowsingHistory> {
        return ApiClient.getInstance().getPrismBrowsingHistory(offset, limit)
    }

    fun deleteListing(listing: PrismBrowsingListing): Completable {
        // A listing with a null id is sent as an empty string instead of being skipped.
        return ApiClient.getInstance().deletePrismBrowsingHistoryListing(listing.id ?: "")
    }

    fun deleteAllListings(): Completable {
        return ApiClient.getInstance().deletePrismBrowsingHistory()
    }
}
