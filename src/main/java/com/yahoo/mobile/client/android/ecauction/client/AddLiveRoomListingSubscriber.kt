/*
 * When subscribed, it POSTs a room id and listing id to the live_room_listings template through
 * the ECYQL client. It parses the reply as an ECLiveListing and emits it once. Because queryAPI is
 * called inside subscribe, the request runs on whichever thread subscribes.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import org.json.JSONException
import org.json.JSONObject

internal class AddLiveRoomListingSubscriber<T>(private val roomId: String, private val listingId: String) : SingleOnSubscribe<ECLiveListing> {

    private val TEMPLATE = "live_room_listings"

    override fun subscribe(liveListingEmitter: SingleEmitter<ECLiveListing>) {

        // No query parameters are sent; both ids travel only in the JSON body.
        val headerParams = emptyMap<String, String>()

        var paramsObject: JSONObject? = null
        try {
            paramsObject = JSONObject()
            paramsObject.put("roomId", roomId)
            paramsObject.put("appListingId", listingId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val request = ECYQLRequest.ECYQLRequestBuilder(TEMPLATE).setQueryParams(headerParams).setBody(paramsObject.toString()).setQueryMethod("POST").build()

        val liveListing = ECDataModel.parseArgument(ApiClient.getECYQLClient().queryAPI(request), ECLiveListing::class.java)

        // A null parse fails with a bare ApiRequestException. A parsed listing that still carries
        // a non-empty errors list is also reported as a failure, with those errors attached.
        if (liveListing == null || !ArrayUtils.isEmpty(liveListing.errors)) {
            liveListingEmitter.onError(if (liveListing == null) ApiRequestException() else ApiRequestException(liveListing.errors))
        } else {
            liveListingEmitter.onSuccess(liveListing)
        }
    }

}
