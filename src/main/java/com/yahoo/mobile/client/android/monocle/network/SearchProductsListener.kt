package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * This is the callback listener for search request.
 */
internal class SearchProductsListener(
    private val continuation: CancellableContinuation<List<MNCProduct>>
) : ResponseListener<MNCSearchResult> {

    /**
     * Called when request succeeded, resume coroutine using [continuation]
     *
     * @param result the success product result
     */
    override fun onSuccess(result: MNCSearchResult) {
        // Only the product list reaches the caller; the rest of the search result is dropped. A
        // continuation may be resumed only once.
        continuation.resume(result.products)
    }

    /**
     * Called when request failed, resume coroutine using [continuation]
     *
     * @param statusCode response code
     * @param msg error message
     */
    override fun onFailure(statusCode: Int, msg: String?) {
        val exception = ResponseFailureException(statusCode, msg)
        // The suspended caller sees this as a thrown ResponseFailureException carrying the status
        // code and message.
        continuation.resumeWithException(exception)
    }

}
