/*
 * Bridges the search loader's callbacks onto an RxJava SingleEmitter, turning a loaded result into
 * success and a failure into an ApiRequestException.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener

import io.reactivex.SingleEmitter

class BoothListingsLoadListener constructor(private val singleEmitter: SingleEmitter<MNCSearchResult>): IMNCSrpDataLoadedListener {

    override fun onSuccess(result: MNCSearchResult?) {
        // A null result throws NullPointerException here instead of reaching the emitter.
        singleEmitter.onSuccess(result!!)
    }

    override fun onFailure(statusCode: Int, message: String?) {
        // The status and message go into the description; for example, 404 with a null message
        // gives "response status code = [404], description = [null]".
        singleEmitter.onError(ApiRequestException().also { it.description = "response status code = [${statusCode}], description = [${message}]" })
    }
}
