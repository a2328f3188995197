/*
 * Turns the ApiClient's subscription-based calls for reading and inserting a user's preference
 * into suspend functions. Each method starts the request inside a cancellable suspension, resumes
 * the caller with the delivered result or throws the delivered error, and links coroutine
 * cancellation to disposing the request's subscription.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECUserPreference
import com.yahoo.mobile.client.android.ecauction.models.ECUserUpdateResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class UserPreferencesRepository {
    /**
     * The cancellation hook is registered in doOnSubscribe because the disposable only exists once
     * the subscription starts, so cancelling the coroutine stops the pending request.
     */
    suspend fun getUserPreference(ecid: String) =
            suspendCancellableCoroutine<ECUserPreference> { cont ->
                ApiClient.getInstance().getUserPreference(ecid)
                        .doOnSubscribe { disposable ->
                            cont.invokeOnCancellation { disposable.dispose() }
                        }.subscribe({ result ->
                            cont.resume(result)
                        }, {
                            // The error resumes the caller exceptionally, so it surfaces as an
                            // exception thrown from the suspend call.
                            cont.resumeWithException(it)
                        })
            }

    /**
     * Works the same way as getUserPreference but sends the description along with the ecid.
     */
    suspend fun insertUserPreference(ecid: String, description: String) =
        suspendCancellableCoroutine<ECUserUpdateResult> { cont ->
            ApiClient.getInstance().insertUserPreference(ecid, description)
                    .doOnSubscribe { disposable ->
                        cont.invokeOnCancellation { disposable.dispose() }
                    }.subscribe({ result ->
                        cont.resume(result)
                    }, {
                        cont.resumeWithException(it)
                    })
        }
}
