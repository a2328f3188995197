/*
 * Creates a live host by serializing the given ECLiveHost, POSTing it to the live_hosts template,
 * and emitting the host parsed from the reply. There are three failure paths, each an
 * ApiRequestException: a serialization error marked type 2, a null response, or a reply that is
 * not a success or does not parse. On that last path, any ECErrors found in the body are attached.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.fasterxml.jackson.core.JsonProcessingException
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class CreateLiveHostSubscriber<T>(private val liveHost: ECLiveHost) : SingleOnSubscribe<ECLiveHost> {
    override fun subscribe(emitter: SingleEmitter<ECLiveHost>) {
        var request: ECYQLRequest? = null
        try {
            request = ECYQLRequest.ECYQLRequestBuilder("live_hosts").setBody(ApiClient.serializeToJsonString(liveHost)).setQueryMethod("POST").build()
        } catch (e: JsonProcessingException) {
            val error = ApiRequestException()
            error.type = 2
            error.description = "Fialed to serialize ECLiveHost object"
            emitter.onError(error)
            // Returning here keeps a request from being sent after the Single has already failed.
            return
        }

        val response: ECApiResponse? = ApiClient.getECYQLClient().queryApiWithResponse(request)
        if (response == null) {
            emitter.onError(ApiRequestException())
            return
        }
        val host = ECDataModel.parseArgument(response.bodyString, ECLiveHost::class.java)

        // Both conditions are needed: a success status whose body does not parse as ECLiveHost
        // still falls through to the error branch.
        if (ApiClient.isHttpRequestSuccess(response) && host != null) {
            emitter.onSuccess(host)
        } else {
            // The same body is parsed again as ECErrors; if that also fails, the exception carries
            // no errors.
            val errors = ECDataModel.parseArgument(response.bodyString, ECErrors::class.java)
            emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
        }
    }
}
