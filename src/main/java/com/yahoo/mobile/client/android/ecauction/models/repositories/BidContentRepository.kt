/*
 * Turns ApiClient's RxJava bid requests into suspend functions. cancelBid and getBidInfo each
 * subscribe inside suspendCancellableCoroutine, resume with the result or the error, and dispose
 * the subscription if the calling coroutine is cancelled. getUserInfo just returns the ApiClient
 * call. The callbacks passed in run on the Rx result before the coroutine resumes, so their side
 * effects are done by the time the call returns.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECListingBidInfo
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BidContentRepository {
    suspend fun cancelBid(
        listingId: String,
        buyerId: String,
        onSuccessfullyCancelledCallback: () -> Unit,
        onProcessStateChangeCallback: (state: Boolean) -> Unit,
    ) {
        // ignoreElement drops the response body, so success only means completion. The busy
        // callback turns true on subscribe and false in doFinally, whether the request succeeds,
        // fails or is disposed.
        suspendCancellableCoroutine<Unit> { continuation ->
            val disposable = ApiClient.cancelListingBid(
                listingId,
                buyerId,
            )
                .doOnSubscribe {
                    onProcessStateChangeCallback(true)
                }
                .doFinally {
                    onProcessStateChangeCallback(false)
                }
                .ignoreElement()
                .subscribe(
                    {
                        onSuccessfullyCancelledCallback()
                        continuation.resume(Unit)
                    },
                    {
                        continuation.resumeWithException(it)
                    },
                )

            // This is registered after subscribe returns. If the coroutine is already cancelled,
            // kotlinx calls the handler at once and the request is still disposed.
            continuation.invokeOnCancellation {
                disposable.dispose()
            }
        }
    }

    suspend fun getBidInfo(
        listingId: String,
        offset: Int,
        limit: Int,
        withDetail: Boolean = true,
        callback: (count: Int) -> Unit,
    ): ECListingBidInfo? {
        // Unlike cancelBid, this registers the cancellation handler in doOnSubscribe, where the
        // Disposable is handed over before the request starts.
        val result = suspendCancellableCoroutine<ECListingBidInfo?> { continuation ->
            ApiClient.getListingBidInfo(listingId, withDetail, offset, limit).doOnSubscribe { disposable ->
                continuation.invokeOnCancellation {
                    disposable.dispose()
                }
            }.subscribe(
                { info ->
                    if (continuation.isActive) {
                        // The isActive guard drops a response that arrives after cancellation,
                        // skipping both the count callback and resume.
                        callback(info.totalResults)
                        continuation.resume(info)
                    }
                },
                { error ->
                    continuation.resumeWithException(error)
                },
            )
        }
        return result
    }

    suspend fun getUserInfo(userId: String): UserInfo {
        return ApiClient.getUserInfo(userId, true)
    }
}
