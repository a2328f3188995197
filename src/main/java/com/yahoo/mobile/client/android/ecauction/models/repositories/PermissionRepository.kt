/*
 * Turns two ApiClient checks into suspending calls through the same bridge. Each one subscribes to
 * the client's Single inside suspendCancellableCoroutine, resumes with the value or throws the
 * error, and disposes the subscription if the coroutine is cancelled. The class holds no state.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class PermissionRepository {

    suspend fun performSecondLoginChallengeCheck(): SecondLoginChallengeResult {
        return suspendCancellableCoroutine { continuation ->
            ApiClient.getInstance()
                .perform2ndLoginChallengeCheck()
                .doOnSubscribe { disposable ->
                    continuation.invokeOnCancellation {
                        // Disposing on cancellation keeps a late result from resuming a
                        // continuation that has already been cancelled.
                        disposable.dispose()
                    }
                }
                .subscribe(
                    { result -> continuation.resume(result) },
                    { error -> continuation.resumeWithException(error) }
                )
        }
    }

    /**
     * The rule string is passed straight to the client. Callers that omit it send "0".
     */
    suspend fun performPermissionCheck(rule: String = "0"): ECPermissionCheckResult {
        return suspendCancellableCoroutine { continuation ->
            ApiClient.getInstance()
                .performPermissionCheck(rule)
                .doOnSubscribe { disposable ->
                    continuation.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
                .subscribe(
                    { result -> continuation.resume(result) },
                    { error -> continuation.resumeWithException(error) }
                )
        }
    }
}
