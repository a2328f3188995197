/*
 * Fetches a page of live messages for one chat room with a GET query on the live_messages resource
 * and reports the outcome to an RxJava Single. The query returns its response directly inside
 * subscribe, so it runs on whichever thread subscribes.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessages
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class GetSocketLiveMessagesSubscriber<T>(private val chatRoomId: String,
                                         private val limit: String,
                                         private val offset: String) : SingleOnSubscribe<SocketLiveMessages> {
    override fun subscribe(emitter: SingleEmitter<SocketLiveMessages>) {
        val params =
                mapOf("chatRoomId" to chatRoomId,
                        "limit" to limit,
                        "offset" to offset)
        val ecyqlRequest = ECYQLRequest.ECYQLRequestBuilder("live_messages").setQueryParams(params).setQueryMethod("GET").build()
        val response = ApiClient.getECYQLClient().queryApiWithResponse(ecyqlRequest)
        // A null response ends the Single with an ApiRequestException that carries no error
        // entries, and no parsing is attempted.
        if (response == null) {
            emitter.onError(ApiRequestException())
            return
        }
        // The body is parsed before the status is checked. Success needs both an HTTP success and
        // a non-null parse, so a successful status whose body does not parse as SocketLiveMessages
        // still goes to the error branch.
        val liveMessages = ECDataModel.parseArgument(response.bodyString, SocketLiveMessages::class.java)
        if (ApiClient.isHttpRequestSuccess(response) && liveMessages != null) {
            emitter.onSuccess(liveMessages)
        } else {
            // On failure the same body is parsed again as ECErrors. If that also yields null, the
            // exception carries no error list.
            val errors = ECDataModel.parseArgument(response.bodyString, ECErrors::class.java)
            emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
        }
    }
}
