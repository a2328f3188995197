/*
 * Sends a POST to live_room_listing_counts that asks for one count field of a room listing to be
 * incremented, then completes or fails an RxJava Completable. The query runs on the subscribing
 * thread, and the response body is read only when the status is not a success.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import org.json.JSONException
import org.json.JSONObject

class PostLiveListingCountSubscriber(private val roomListingId: String, private val roomId: String, private val field: String) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        // The listing id goes under the $ROOMLISTINGID$ key, and action is always increment.
        val params =
                mapOf(
                        "\$ROOMLISTINGID\$" to roomListingId,
                        "roomId" to roomId,
                        "field" to field,
                        "action" to "increment")
        val body = JSONObject()
        try {
            // The body is a fixed object holding an empty listing object. A JSON failure here ends
            // the Completable before any request is sent.
            body.put("listing", JSONObject())
        } catch (e: JSONException) {
            emitter.onError(ApiRequestException())
            return
        }
        val ecyqlRequest = ECYQLRequest.ECYQLRequestBuilder("live_room_listing_counts").setQueryParams(params).setQueryMethod("POST").setBody(body.toString()).build()
        val response = ApiClient.getECYQLClient().queryApiWithResponse(ecyqlRequest)
        // A null response fails with an exception that carries no error entries.
        if (response == null) {
            emitter.onError(ApiRequestException())
            return
        }
        if (ApiClient.isHttpRequestSuccess(response)) {
            emitter.onComplete()
        } else {
            // Failure bodies are parsed as ECErrors. A body that does not parse gives an exception
            // with no entries.
            val errors = ECDataModel.parseArgument(response.bodyString, ECErrors::class.java)
            emitter.onError(if (errors == null) ApiRequestException() else ApiRequestException(errors.errors))
        }
    }
}
