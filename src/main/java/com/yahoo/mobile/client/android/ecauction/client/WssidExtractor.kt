/*
 * Pulls the wssid out of an account wssid model; a null wssid throws NullPointerException.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECAccountWssid

import io.reactivex.functions.Function

private object WssidExtractor : Function<ECAccountWssid, String> {

    override fun apply(it: ECAccountWssid): String = it.wssid!!
}
