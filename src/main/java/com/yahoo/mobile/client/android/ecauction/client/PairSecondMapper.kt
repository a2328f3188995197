/*
 * Maps a (body, model) pair to its model, discarding the raw body string.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.Function

internal class PairSecondMapper<T : ECDataModel> : Function<Pair<String, T>, T> {

    override fun apply(pair: Pair<String, T>) = pair.second

}
