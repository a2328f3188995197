/*
 * Fetches one live host by ID through the ECYQL client and hands it to an RxJava Single. The
 * request runs synchronously when the Single is subscribed. The body is first parsed as a host. On
 * HTTP failure, or when that parse fails, the same body is parsed again as an error list, so one
 * network call can end in either outcome.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GetLiveHostSubscriber(private val hostID: String) : SingleOnSubscribe<ECLiveHost> {
    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<ECLiveHost>) {
        // The dollar signs are escaped so that Kotlin keeps them as literal characters in the key
        // instead of reading a string template.
        val urlQueryParams = mapOf("\$HOST_ID\$" to hostID)
        val request = ECYQLRequest.ECYQLRequestBuilder("live_host")
            .setQueryParams(urlQueryParams)
            .setQueryMethod("GET")
            .build()

        val apiClient = ApiClient

        val response = apiClient.getECYQLClient().queryApiWithResponse(request)
        // A null response means no reply came back, so the emitter gets a bare exception with no
        // server errors attached.
        if (response == null) {
            emitter.onError(ApiRequestException())
            return
        }
        val liveHost = ECDataModel.parseArgument(response.bodyString, ECLiveHost::class.java)
        // Success needs both an accepted HTTP status and a body that parsed into a host; if either
        // is missing, control goes to the error branch.
        if (apiClient.isHttpRequestSuccess(response) && liveHost != null) {
            emitter.onSuccess(liveHost)
        } else {
            val errors = ECDataModel.parseArgument(response.bodyString, ECErrors::class.java)
            // If the body does not parse as errors either, a bare exception is emitted.
            emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
        }
    }
}
