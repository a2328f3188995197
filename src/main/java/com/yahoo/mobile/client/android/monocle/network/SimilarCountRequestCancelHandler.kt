package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

/**
 * A handler for fetching similar count request cancellation
 *
 * And it can only be triggered before onSuccess and onFailure of Continuation.
 */
internal class SimilarCountRequestCancelHandler(private val requestId: UUID) :
    (Throwable?) -> Unit {
    /**
     * The cause is ignored, so any cancellation of the waiting coroutine cancels the request with
     * this id.
     */
    override fun invoke(cause: Throwable?) {
        MonocleApiClient.cancelRequest(requestId)
    }
}
