/*
 * Adapts the image search result callback to a suspended coroutine: success resumes it with the
 * result, and failure makes the waiting coroutine throw.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RetrofitPrismResultListener(private val continuation: CancellableContinuation<MNCPrismResult>) : ResponseListener<MNCPrismResult> {
    override fun onFailure(statusCode: Int, msg: String?) {
        // The exception is tagged GetImageSearchResult and keeps the status code and message for
        // the caller.
        continuation.resumeWithException(NetworkException(NetworkRequestType.GetImageSearchResult, statusCode, msg))
    }

    override fun onSuccess(result: MNCPrismResult) {
        // A continuation can resume only once, so a second callback on this listener would throw.
        continuation.resume(result)
    }
}
