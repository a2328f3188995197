package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * This is the callback listener for price comparison result.
 */
internal class PriceCompareResultListener(
    private val continuation: CancellableContinuation<PriceCompareResult>
) : ResponseListener<PriceCompareResult> {

    /**
     * Called when request succeeded, resume coroutine using [continuation]
     *
     * @param result the success product result
     */
    override fun onSuccess(result: PriceCompareResult) {
        // The whole result is passed through unchanged. A continuation may be resumed only once,
        // so each request must give one callback.
        continuation.resume(result)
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
