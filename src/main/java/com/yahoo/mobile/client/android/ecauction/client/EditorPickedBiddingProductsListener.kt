/*
 * Bridges the monocle search callback into an RxJava Single. A success emits the result's product
 * list, and a failure emits an ApiRequestException that carries the status code and description.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import io.reactivex.SingleEmitter

class EditorPickedBiddingProductsListener(private val emitter: SingleEmitter<List<MNCProduct>>) : IMNCSrpDataLoadedListener {
    override fun onSuccess(srpResult: MNCSearchResult?) {
        val result = srpResult?.products
        // A null result or a null product list still counts as success, emitting an empty list
        // rather than an error.
        emitter.onSuccess(result ?: listOf())
    }

    override fun onFailure(statusCode: Int, errorDescription: String?) {
        emitter.onError(ApiRequestException().apply {
            description = "getEditorPickedBiddingProducts: response status code = [" +
                    "$statusCode], description = [" +
                    "$errorDescription]"
        })
    }
}
