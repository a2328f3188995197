package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class CmsLambdaContentModelFetcher<T : ECDataModel>(
    private val deserializer: ((String) -> T)?,
    private val nodePath: String,
    private val tClass: Class<T>
) : Function<String, ObservableSource<out T>> {

    /**
     * A non-null deserializer replaces convertToModel, leaves nodePath and tClass unused, and
     * emits exactly one model.
     */
    override fun apply(bodyString: String): ObservableSource<out T> =
        deserializer?.let { Observable.just(it(bodyString)) }
            ?: ApiClient.convertToModel(bodyString, nodePath, tClass)
}
