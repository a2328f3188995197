/*
 * Wraps the RxJava requests of ApiClient for ratings in suspend functions, so coroutine callers
 * can await canned rating messages, rating info, paged rating lists, rating changes and saved
 * canned messages. Every method follows the same bridge: subscribing ties disposal of the Rx chain
 * to coroutine cancellation, a success resumes the continuation with the value, and an error
 * resumes it with the exception. The class holds no state besides the log tag.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.RatingListFragment
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.ECRatingsList
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class RatingRepository {
    /**
     * Get the texts of the canned rating messages, skipping empty ones.
     */
    suspend fun getCannedRatingMessages(): List<String> = suspendCancellableCoroutine { cancellableContinuation ->
        ApiClient.getEcidObservable()
                .singleOrError()
                .flatMap {
                    // singleOrError makes the ecid source supply exactly one value, so an empty
                    // source or one that emits twice fails and reaches resumeWithException instead
                    // of sending a request.
                    ApiClient.getInstance().getCannedRatingMessages(it)
                }
                .flattenAsObservable {
                    // Each message in the response becomes its own item, so the filter and map
                    // below run per message before toList gathers them back into one list.
                    it.cannedRatingMessages
                }
                .filter {
                    !it.text.isNullOrEmpty()
                }
                .map {
                    // The !! cannot throw here because the filter above has already dropped null
                    // and empty texts.
                    it.text!!
                }
                .toList()
                .doOnSubscribe {
                    // The disposal hook is registered at subscribe time, so cancelling the
                    // awaiting coroutine disposes the chain and the result is never delivered to a
                    // cancelled continuation.
                    cancellableContinuation.invokeOnCancellation { _ ->
                        it.dispose()
                    }
                }
                .subscribe(
                        { v ->
                            Log.d(TAG, "getCannedRatingMessages succeed, count = ${v.size}")
                            // The list keeps the server's order minus skipped entries. For
                            // example, three messages with texts "a", null and "" yield a list of
                            // one element, "a".
                            cancellableContinuation.resume(v)
                        },
                        {
                            cancellableContinuation.resumeWithException(it)
                        }
                )
    }

    suspend fun getRatingInfo(ecid: String): ECRatingInfo = suspendCancellableCoroutine { cancellableContinuation ->
        ApiClient.getRatingInfo(ecid)
                .doOnSubscribe {
                    cancellableContinuation.invokeOnCancellation { _ ->
                        it.dispose()
                    }
                }
                .subscribe(
                        { v ->
                            Log.d(TAG, "getRatingInfo succeed: $v")
                            cancellableContinuation.resume(v)
                        },
                        {
                            cancellableContinuation.resumeWithException(it)
                        }
                )
    }

    suspend fun getRatings(ecid: String, userMode: Int, filterType: Int, page: Int, callback: (Int) -> Unit): ECRatingsList = suspendCancellableCoroutine { cancellableContinuation ->
        ApiClient.getRatingsList(ecid, userMode, filterType, page)
                .doOnSubscribe {
                    cancellableContinuation.invokeOnCancellation { _ ->
                        it.dispose()
                    }
                }
                .doOnSuccess {
                    // doOnSuccess runs before the subscriber's success lambda, so the callback
                    // gets the total count before the coroutine resumes with the list.
                    callback(it.total)
                }
                .subscribe(
                        { v ->
                            Log.d(TAG, "getRatings succeed: $v")
                            cancellableContinuation.resume(v)
                        },
                        {
                            cancellableContinuation.resumeWithException(it)
                        }
                )
    }

    suspend fun modifyRatings(sellerId: String, userMode: String, orderId: String, action: RatingListFragment.ModifyAction): ECPostResponseBase = suspendCancellableCoroutine { cancellableContinuation ->
        ApiClient.modifyRatings(sellerId, userMode, orderId, action)
                .doOnSubscribe {
                    cancellableContinuation.invokeOnCancellation { _ ->
                        it.dispose()
                    }
                }
                .subscribe(
                        { v ->
                            Log.d(TAG, "modify ratings succeed: $v")
                            cancellableContinuation.resume(v)
                        },
                        {
                            cancellableContinuation.resumeWithException(it)
                        }
                )
    }

    suspend fun saveAsCannedRatingMessage(message: String): Unit = suspendCancellableCoroutine { cancellableContinuation ->
        ApiClient.getEcidObservable()
                .flatMapCompletable {
                    // Unlike the canned message fetch, there is no singleOrError here, so each
                    // emitted ecid triggers a post. The chain completes only after the ecid source
                    // completes and all posts finish.
                    ApiClient.postCannedRatingMessage(it, message)
                }
                .doOnSubscribe {
                    cancellableContinuation.invokeOnCancellation { _ ->
                        it.dispose()
                    }
                }
                .subscribe(
                        {
                            Log.d(TAG, "saveAsCannedRatingMessage succeed")
                            // The chain completes without a value, so the continuation resumes
                            // with Unit.
                            cancellableContinuation.resume(Unit)
                        },
                        {
                            cancellableContinuation.resumeWithException(it)
                        }
                )
    }

    companion object {
        private const val TAG = "RatingRepository"
    }
}
