/*
 * Fetches all listings of a live room and emits them as one ECLiveListings. Unlike the
 * single-listing lookup, an accepted HTTP status alone means success. An unparsable body becomes
 * an empty ECLiveListings, and empty lists are passed through, so subscribers must handle the case
 * of no listings themselves.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListings
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GetLiveRoomListingsSubscriber(private val roomId: String) : SingleOnSubscribe<ECLiveListings> {

    @Throws(Exception::class)
    override fun subscribe(liveRoomListingsEmitter: SingleEmitter<ECLiveListings>) {
        val request = ECYQLRequest.ECYQLRequestBuilder("live_room_listings")
            .addQueryParams("roomId", roomId)
            .setQueryMethod("GET")
            .build()

        val apiClient = ApiClient
        val response: ECApiResponse? = apiClient.getECYQLClient().queryApiWithResponse(request)
        if (response == null) {
            liveRoomListingsEmitter.onError(ApiRequestException())
            return
        }
        val listings: ECLiveListings? = ECDataModel.parseArgument(response.bodyString, ECLiveListings::class.java)
        if (apiClient.isHttpRequestSuccess(response)) {
            // Substituting an empty model keeps the Single from failing when the body parsed to
            // null under an accepted status.
            liveRoomListingsEmitter.onSuccess(listings ?: ECLiveListings())
        } else {
            // Errors are taken from the parsed listings model; a body that could not be parsed
            // gives a bare exception.
            liveRoomListingsEmitter.onError(if (listings == null) ApiRequestException() else ApiRequestException(listings.errors))
        }
    }
}
