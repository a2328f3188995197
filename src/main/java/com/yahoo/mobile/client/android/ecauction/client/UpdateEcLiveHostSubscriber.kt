/*
 * Updates a live host by sending it as JSON in a PUT request through the ECYQL client, then emits
 * the host parsed from the reply as an Rx Single. The request is built first, so a serialization
 * failure ends the Single before any network call. The call counts as a success only when the HTTP
 * status is successful and the body also parses as an ECLiveHost. Otherwise the body is parsed as
 * ECErrors to fill the exception.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.fasterxml.jackson.core.JsonProcessingException
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class UpdateEcLiveHostSubscriber constructor(private val hostId: String,
                                                      private val liveHost: ECLiveHost) : SingleOnSubscribe<ECLiveHost> {
    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<ECLiveHost>) {
        // The host id goes under the key $HOST_ID$. The dollar signs are escaped so the key is not
        // read as a string template.
        val request = try {
            ECYQLRequest.ECYQLRequestBuilder("live_host")
                .setQueryParams(
                    hashMapOf<String, Any?>(
                        "\$HOST_ID\$" to this@UpdateEcLiveHostSubscriber.hostId
                    )
                )
                .setBody(ApiClient.serializeToJsonString(this@UpdateEcLiveHostSubscriber.liveHost))
                .setQueryMethod("PUT")
                .build()
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
            emitter.onError(e)
            // Returning here stops the request from being sent and keeps the emitter from getting
            // a second signal.
            return
        }
        val responses = ApiClient.getECYQLClient().queryApiWithResponse(request)
        if (responses == null) {
            emitter.onError(ApiRequestException())
        } else {
            // The body is parsed before the status is checked. A successful status with a body
            // that won't parse as ECLiveHost therefore still falls into the error branch.
            val liveHost = ECDataModel.parseArgument(responses.bodyString, ECLiveHost::class.java)
            if (ApiClient.isHttpRequestSuccess(responses) && liveHost != null) {
                emitter.onSuccess(liveHost)
            } else {
                // If the body parses as neither a host nor errors, a plain ApiRequestException is
                // emitted.
                val errors = ECDataModel.parseArgument(responses.bodyString, ECErrors::class.java)
                emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
            }
        }
    }

}
