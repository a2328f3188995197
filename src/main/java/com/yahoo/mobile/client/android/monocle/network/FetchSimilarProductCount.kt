/*
 * Wraps the feebee similar-count request as a suspend call. SimilarProductCountListener makes it
 * return the count, or throw ResponseFailureException on failure.
 */
package com.yahoo.mobile.client.android.monocle.network

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Use Feebee API to get the count of similar products.
 */
internal suspend fun fetchSimilarProductCount(
    encodedTitle: String,
    count: Int
): Int {

    return suspendCancellableCoroutine { continuation ->

        val requestId = MonocleApiClient.feebeeClient.getSimilarProductCount(
            encodedTitle,
            count,
            SimilarProductCountListener(continuation)
        )
        // Cancelling the coroutine hands the request id to MonocleApiClient.cancelRequest.
        continuation.invokeOnCancellation(SimilarCountRequestCancelHandler(requestId))
    }
}
