/*
 * Builds the same (bodyString, model) Pair as BodyModelPairer, body first, for steps that take
 * Pair<String, ECDataModel>.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.BiFunction

internal object BodyModelToPair : BiFunction<String, ECDataModel, Pair<String, ECDataModel>> {
    override fun apply(bodyString: String, model: ECDataModel) = bodyString to model
}
