/*
 * Maps an incoming string to a POST request Single against tracks. The JSON body carries the two
 * server names given at construction, and the reply is typed as CookiesDataModel.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.CookiesDataModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import org.json.JSONException
import org.json.JSONObject

class PostTracksMapper<T, R>(private val coServerName: String, private val coServerName2: String) : Function<String, SingleSource<out CookiesDataModel>> {
    override fun apply(t: String): SingleSource<out CookiesDataModel> {
        val body = JSONObject()
        try {
            body.put("co_servername", coServerName)
            body.put("co_servername2", coServerName2)
        } catch (e: JSONException) {
            // A JSON failure is returned as an error Single with an ApiRequestException of type 2,
            // rather than being thrown out of apply.
            return Single.error(ApiRequestException().setType(2))
        }
        // The factory receives null for its second argument and the serialized body as a string.
        return RestApiRequestFactory.createPostRequestSingle("tracks", null, body.toString(), CookiesDataModel::class.java)
    }
}
