package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class CmsLambdaContentModelFetcher<T : ECDataModel>(
    private val deserializer: ((String) -> T?)?,
    private val nodePath: String,
    private val tClass: Class<T>
) : Function<String, ObservableSource<out T>> {

    /**
     * A model from the deserializer wins; without a deserializer, or when it gives null, the body
     * is parsed at nodePath into tClass.
     */
    override fun apply(bodyString: String): ObservableSource<out T> =
        deserializer?.invoke(bodyString)?.let { Observable.just(it) }
            ?: ApiClient.convertToModel(bodyString, nodePath, tClass)
}
