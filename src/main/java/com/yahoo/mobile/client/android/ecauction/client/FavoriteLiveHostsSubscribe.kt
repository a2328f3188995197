/*
 * Requests one page of the live hosts liked by the current user, starting at offset, and settles a
 * Single with the parsed ECLiveHosts or an ApiRequestException. The call to the ECYQL client
 * blocks inside subscribe, so the caller's chosen scheduler decides which thread performs the
 * request.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHosts
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Reads the favorite live hosts when subscribed.
 */
internal class FavoriteLiveHostsSubscribe(val offset: Int) : SingleOnSubscribe<ECLiveHosts> {

    override fun subscribe(liveHostsEmitter: SingleEmitter<ECLiveHosts>) {

        val liveHostsRequest = ECYQLRequest.ECYQLRequestBuilder("live_hosts_v2")
                .addQueryParams("liker", "me")
                .addQueryParams("offset", offset.toString())
                .setQueryMethod("GET")
                .build()

        // A null response means no reply was obtained, handled by the last branch with a
        // detail-less exception.
        val liveHostsApiResponse = ApiClient.getECYQLClient().queryApiWithResponse(liveHostsRequest)

        if (liveHostsApiResponse != null) {

            // The body is parsed before the status check so that, on a failed request, any errors
            // it carries can be put into the exception.
            var liveHosts = ECDataModel.parseArgument(liveHostsApiResponse.getBodyString(), ECLiveHosts::class.java)

            if (ApiClient.isHttpRequestSuccess(liveHostsApiResponse)) {
                if (liveHosts != null) {
                    liveHostsEmitter.onSuccess(liveHosts)
                } else {
                    // A successful status with a body that parses to null still succeeds, emitting
                    // an empty ECLiveHosts rather than an error.
                    liveHosts = ECLiveHosts()
                    liveHostsEmitter.onSuccess(liveHosts)
                }

            } else {
                if (liveHosts == null) {
                    liveHostsEmitter.onError(ApiRequestException())
                } else {
                    // Failed status with a parsable body forwards its errors to the exception.
                    liveHostsEmitter.onError(ApiRequestException(liveHosts.errors))
                }
            }

        } else {
            liveHostsEmitter.onError(ApiRequestException())
        }
    }
}
