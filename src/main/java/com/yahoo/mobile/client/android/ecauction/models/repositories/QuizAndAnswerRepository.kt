/*
 * Turns the paged Rx request for listing Q&A questions into a suspend call. The request uses the
 * given order, offset and count, with the quiz filter always set to ALL. Its result resumes the
 * waiting coroutine, and its error resumes it with that exception.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAFragment
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestions
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QuizAndAnswerRepository {

    suspend fun fetchQuestionList(
        orderViewType: ECConstants.OrderViewType,
        offset: Int,
        count: Int
    ): ECListingQAQuestions = suspendCancellableCoroutine { continuation ->
        ApiClient.getInstance()
            .getListingQAQuestions(
                offset,
                count,
                orderViewType,
                ECListingQAFragment.QuizFilterType.ALL
            )
            .doOnSubscribe {
                // Cancelling the coroutine disposes the subscription, so the request is dropped
                // and does not go on to resume a continuation that is no longer awaited.
                continuation.invokeOnCancellation { _ ->
                    it.dispose()
                }
            }
            .subscribe({
                continuation.resume(it)
            }, {
                continuation.resumeWithException(it)
            })
    }

}
