/*
 * Looks up one listing inside a live room by sending both the room ID and an app listing ID to the
 * live_room_listings endpoint, and emits the first listing returned. The request runs
 * synchronously on subscription. Success needs an accepted HTTP status, a parsed body and at least
 * one listing. Every other case emits an error, which carries the parsed errors whenever the body
 * was readable.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListings
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GetLiveRoomListingSubscriber(private val roomId: String, private val listingId: String) : SingleOnSubscribe<ECLiveListing> {

    @Throws(Exception::class)
    override fun subscribe(liveRoomListingsEmitter: SingleEmitter<ECLiveListing>) {
        val request = ECYQLRequest.ECYQLRequestBuilder("live_room_listings")
            .addQueryParams("roomId", roomId)
            .addQueryParams("appListingId", listingId)
            .setQueryMethod("GET")
            .build()

        val apiClient = ApiClient
        val response: ECApiResponse? = apiClient.getECYQLClient().queryApiWithResponse(request)
        if (response == null) {
            liveRoomListingsEmitter.onError(ApiRequestException())
            return
        }
        val listings: ECLiveListings? = ECDataModel.parseArgument(response.bodyString, ECLiveListings::class.java)
        // An empty listing list counts as failure even when the HTTP status is accepted. When
        // several listings come back, only index 0 is used.
        if (apiClient.isHttpRequestSuccess(response) && listings != null && !ArrayUtils.isEmpty(listings.getListings())) {
            liveRoomListingsEmitter.onSuccess(listings.listings[0])
        } else {
            // Errors come from the listings model itself, not from a separate error parse. So when
            // HTTP succeeded but the list was empty, the exception is built from whatever errors
            // that model holds.
            liveRoomListingsEmitter.onError(if (listings == null) ApiRequestException() else ApiRequestException(listings.errors))
        }
    }
}
