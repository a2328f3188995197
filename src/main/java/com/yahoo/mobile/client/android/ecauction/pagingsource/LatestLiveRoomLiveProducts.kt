/*
 * Turns a live room's listings into a product search by their ids, emitting the search's first
 * result as a single value.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListings
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object LatestLiveRoomLiveProducts : Function<ECLiveListings, SingleSource<out List<MNCProduct>>> {
    override fun apply(liveListings: ECLiveListings): SingleSource<out List<MNCProduct>> {
        // take(3) keeps at most three ids; five listings give the first three, and no listings
        // give an empty list.
        val ids = liveListings.listings.take(3).map { it.appListingId }
        // firstOrError takes only the first emission and fails if the search completes without
        // emitting.
        return ApiClient.getSearchProductsByIds(ids)
            .firstOrError()
    }
}
