/*
 * Turns the callback-based product-list request into a suspend call. The coroutine suspends until
 * the listener resumes it with the search result or fails it with a ResponseFailureException.
 * Cancelling the coroutine cancels the pending request through its returned id.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LoadSearchResult : suspend (MNCAppProperty, MNCSearchConditionData) -> MNCSearchResult {

    override suspend operator fun invoke(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult =
        suspendCancellableCoroutine { cont ->
            val requestId = MonocleApiClient.getProductList(
                property,
                conditionData,
                object : ResponseListener<MNCSearchResult> {

                    // Success resumes the caller with the result as delivered; it is not
                    // transformed.
                    override fun onSuccess(result: MNCSearchResult) {
                        cont.resume(result)
                    }

                    override fun onFailure(
                        statusCode: Int,
                        msg: String?
                    ) {
                        // The status code and message are kept in the exception, so callers can
                        // tell failure kinds apart.
                        val e = ResponseFailureException(statusCode, msg)
                        cont.resumeWithException(e)
                    }
                }
            )

            // Cancellation goes straight to `MonocleApiClient.cancelRequest` with the returned id
            // and does not wrap it in a request object.
            cont.invokeOnCancellation { MonocleApiClient.cancelRequest(requestId) }
        }

}
