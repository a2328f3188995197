/*
 * Wraps the callback-based GraphQL category call in a suspending function. The listener resumes
 * the coroutine with the category, or with a ResponseFailureException that carries the status code
 * and message. Cancelling the coroutine cancels the request by its id.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategory
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLPropertyV2

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun requestFeatureCategory(
    input: String,
    property: MNCAppProperty,
): GqlCategory? = suspendCancellableCoroutine { continuation ->
    val listener = object : ResponseListener<GqlCategoryResult> {
        override fun onFailure(statusCode: Int, msg: String?) {
            continuation.resumeWithException(ResponseFailureException(statusCode, msg))
        }

        override fun onSuccess(result: GqlCategoryResult) {
            // A missing data block or category resumes with null rather than failing.
            continuation.resume(result.data?.category)
        }
    }
    // The returned id is kept so that the cancellation handler registered below cancels this exact
    // request.
    val requestId = MonocleApiClient.gqlClient.getCategory(
        input,
        property.toGraphQLPropertyV2(),
        listener
    )
    continuation.invokeOnCancellation {
        MonocleApiClient.cancelRequest(requestId)
    }
}
