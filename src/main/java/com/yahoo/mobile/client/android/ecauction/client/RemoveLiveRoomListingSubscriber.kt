/*
 * Deletes one live room listing, chosen by room id and listing id, with a DELETE request through
 * the ECYQL client and reports the outcome as an Rx Completable. It completes without a value on a
 * successful HTTP status. A missing response or a failed status ends in an ApiRequestException.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class RemoveLiveRoomListingSubscriber(private val roomId: String, private val id: String) : CompletableOnSubscribe {
    @Throws(Exception::class)
    override fun subscribe(emitter: CompletableEmitter) {
        // If the client throws here, the exception leaves subscribe, and Completable.create routes
        // it to the subscriber as an error.
        val responses = ApiClient.getECYQLClient().queryApiWithResponse(
            ECYQLRequest.ECYQLRequestBuilder(
                "live_room_listings"
            ).setQueryParams(
                mapOf(
                    "roomId" to roomId,
                    "id" to id
                )
            ).setQueryMethod(
                "DELETE"
            ).build()
        )
        // A null response means no reply came back, so the exception carries no server errors.
        if (responses == null) {
            emitter.onError(ApiRequestException())
        } else {
            if (ApiClient.isHttpRequestSuccess(responses)) {
                emitter.onComplete()
            } else {
                // The error body is parsed as ECErrors. If that parse gives null, a bare exception
                // is emitted instead of one holding the server's error list.
                val errors = ECDataModel.parseArgument(responses.bodyString, ECErrors::class.java)
                emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
            }
        }
    }

}
