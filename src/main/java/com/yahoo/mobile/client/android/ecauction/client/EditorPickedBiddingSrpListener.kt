package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import io.reactivex.SingleEmitter

/**
 * Hands the whole search result to the emitter (an empty one when none came back), or the failure
 * as an ApiRequestException.
 */
internal class EditorPickedBiddingSrpListener(private val emitter: SingleEmitter<MNCSearchResult>) : IMNCSrpDataLoadedListener {
    override fun onSuccess(result: MNCSearchResult?) {
        emitter.onSuccess(result ?: MNCSearchResult())
    }

    override fun onFailure(statusCode: Int, message: String?) {
        emitter.onError(ApiRequestException().apply {
            description = "getEditorPickedBidding: response status code = [$statusCode], description = [$message]"
        })
    }
}
