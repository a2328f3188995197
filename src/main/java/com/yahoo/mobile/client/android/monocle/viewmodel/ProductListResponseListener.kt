/*
 * Bridges ResponseListener callbacks to a coroutine continuation for
 * FilterViewModel.loadSearchResult. Success resumes the continuation with the result. Failure
 * resumes it with a ResponseFailureException holding the status code and message, which the
 * suspended caller receives as a thrown exception.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ProductListResponseListener(private val continuation: CancellableContinuation<MNCSearchResult>): ResponseListener<MNCSearchResult> {
    override fun onFailure(statusCode: Int, msg: String?) {
        continuation.resumeWithException(ResponseFailureException(statusCode, msg))
    }

    override fun onSuccess(result: MNCSearchResult) {
        continuation.resume(result)
    }
}
