/*
 * Turns the callback-based featured-products request into a suspend call. The coroutine suspends
 * until the listener resumes it, either with the result or with a ResponseFailureException built
 * from the status code and message. `conditionData.hasCategoryWithLevel` decides whether the
 * category or the taxonomy endpoint is queried, and both branches use the same listener logic. The
 * id returned by the chosen call is wrapped in a cancellable request, so cancelling the coroutine
 * also cancels the network call.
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

internal class LoadFeaturedProducts : suspend (MNCAppProperty, MNCSearchConditionData) -> MNCSearchResult {
    override suspend operator fun invoke(property: MNCAppProperty, conditionData: MNCSearchConditionData): MNCSearchResult =
        suspendCancellableCoroutine { cont ->
            val uuid = if (conditionData.hasCategoryWithLevel) {
                // The category endpoint is used only when the condition carries a category with a
                // level; any other condition falls through to the taxonomy endpoint.
                MonocleApiClient.getFeaturedProductsByCategory(
                    property,
                    conditionData,
                    object : ResponseListener<MNCSearchResult> {
                        // A failure makes the suspended `invoke` throw, and the caller sees the
                        // status code and message inside the exception.
                        override fun onFailure(statusCode: Int, msg: String?) {
                            val e = ResponseFailureException(statusCode, msg)
                            cont.resumeWithException(e)
                        }

                        override fun onSuccess(result: MNCSearchResult) {
                            cont.resume(result)
                        }
                    })
            } else {
                MonocleApiClient.getFeaturedProductsByTaxonomy(
                    property,
                    conditionData,
                    object : ResponseListener<MNCSearchResult> {
                        override fun onFailure(statusCode: Int, msg: String?) {
                            val e = ResponseFailureException(statusCode, msg)
                            cont.resumeWithException(e)
                        }

                        override fun onSuccess(result: MNCSearchResult) {
                            cont.resume(result)
                        }
                    })
            }

            // The handler is registered after the request has been issued, so it always has an id
            // to cancel. If the coroutine is already cancelled at that point, the handler runs at
            // once.
            val request = MNCDefaultCancellableRequest(uuid)
            cont.invokeOnCancellation { request.cancel() }
        }

}
