/*
 * Changes the ordinal of one listing in a live room with a PUT request whose body holds only the
 * new ordinal. When the call succeeds it emits that ordinal as an Rx Single. Any missing response
 * or failed status gives a plain ApiRequestException, and the error body is never parsed.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class UpdateLiveRoomListingOrdinalSubscriber(private val listingId: String,
                                                      private val roomId: String,
                                                      private val roomOrdinal: Int) : SingleOnSubscribe<Int> {
    @Throws(Exception::class)
    override fun subscribe(liveRoomListingsEmitter: SingleEmitter<Int>) {
        // The listing id goes under the key $ID$, while roomId is a plain query parameter.
        val request = ECYQLRequest.ECYQLRequestBuilder("live_room_listing")
            .setQueryParams(
                mapOf(
                    "\$ID\$" to listingId,
                    "roomId" to roomId
                )
            )
            .setBody(ECLiveListing().apply { this.roomOrdinal = this@UpdateLiveRoomListingOrdinalSubscriber.roomOrdinal }.toString())
            .setQueryMethod("PUT")
            .build()
        // A null response means no reply came back, so the Single fails without contacting the
        // emitter again.
        val responses = ApiClient.getECYQLClient().queryApiWithResponse(request)
        if (responses == null) {
            liveRoomListingsEmitter.onError(ApiRequestException())
        } else {
            if (ApiClient.isHttpRequestSuccess(responses)) {
                // The value emitted is the requested ordinal, not one read from the response.
                liveRoomListingsEmitter.onSuccess(roomOrdinal)
            } else {
                // Server error details are not parsed here, so callers only learn that the update
                // failed.
                liveRoomListingsEmitter.onError(ApiRequestException())
            }
        }
    }

}
