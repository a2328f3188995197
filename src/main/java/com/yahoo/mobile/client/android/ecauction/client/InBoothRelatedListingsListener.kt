/*
 * Adapts SRP load callbacks to a Single: failures become an ApiRequestException carrying the
 * status and description, and successes pass the result through.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener

import io.reactivex.SingleEmitter

/**
 * Passes the SRP load result on to the single emitter.
 */
internal class InBoothRelatedListingsListener(private val singleEmitter: SingleEmitter<MNCSearchResult>) : IMNCSrpDataLoadedListener {

    override fun onFailure(status: Int, description: String?) {
        val error = ApiRequestException()
        // Description may be null and then appears as null in the message.
        error.description = "response status code = [$status], description = [$description]"
        singleEmitter.onError(error)
    }

    override fun onSuccess(searchResult: MNCSearchResult?) {
        // The result must be non-null; a null one throws NullPointerException from this callback.
        singleEmitter.onSuccess(searchResult!!)
    }
}
