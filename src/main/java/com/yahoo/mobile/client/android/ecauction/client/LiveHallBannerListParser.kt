/*
 * Converts a JSON object into an ArrayList of LiveHallBanner by delegating to
 * LiveHallBanner.parseCmsLiveHallBanner, and adds no checks of its own.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner
import io.reactivex.functions.Function
import org.json.JSONObject

object LiveHallBannerListParser : Function<JSONObject, ArrayList<LiveHallBanner>> {
    @Throws(Exception::class)
    override fun apply(it: JSONObject): ArrayList<LiveHallBanner> {
        return LiveHallBanner.parseCmsLiveHallBanner(it)
    }
}
