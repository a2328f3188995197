/*
 * Parses a JSON body into a model, first under the given node path and then, if that yields null,
 * from the document root. It emits the model at most once and then completes.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ConvertToModelSubscriber<T : Any>(private val bodyString: String, private val nodePath: String, private val tClass: Class<*>) : ObservableOnSubscribe<T> {

    override fun subscribe(e: ObservableEmitter<T>) {
        var model: ECDataModel? = StringUtils.fromJson(bodyString, nodePath, tClass) as ECDataModel?
        if (model == null) { // If not using node path
            model = StringUtils.fromJson(bodyString, tClass) as ECDataModel?
        }
        // A body that parses neither way gives an Observable that just completes, with no item and
        // no error.
        if (model != null) {
            e.onNext(model as T)
        }
        e.onComplete()
    }

}
