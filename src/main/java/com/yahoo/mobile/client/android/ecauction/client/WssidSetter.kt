/*
 * Stores each received wssid as the client-wide wssid through ApiClient.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Consumer

private object WssidSetter : Consumer<String> {

    override fun accept(wssid: String) = ApiClient.setClientWssid(wssid)
}
