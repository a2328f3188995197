/*
 * Parses a response string into an org.json JSONObject; malformed input throws JSONException into
 * the stream.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Function
import org.json.JSONObject

object LiveHallBannersJsonParser : Function<String, JSONObject> {
    @Throws(Exception::class)
    override fun apply(it: String): JSONObject {
        return JSONObject(it)
    }
}
