/*
 * Turns the Rx notification-preference API calls into suspend functions. Each function subscribes
 * once and resumes with the emitted preferences, or rethrows the error in the caller. If the
 * coroutine is cancelled, the subscription is disposed so the request does not outlive its caller.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreference
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class NotificationPreferenceRepository {
    suspend fun getNotificationPreferences(): NotificationPreferences = suspendCancellableCoroutine { continuation ->
        ApiClient.getNotificationPreferences()
            .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
            .subscribe({ notificationPreferences -> continuation.resume(notificationPreferences) },
                { throwable -> continuation.resumeWithException(throwable) })
    }

    /**
     * Sends the given preferences and returns the preferences the server answers with, using the
     * same cancellation and error handling as the fetch.
     */
    suspend fun updateNotificationPreferences(preferences: List<NotificationPreference>): NotificationPreferences =
        suspendCancellableCoroutine { continuation ->
            ApiClient.updateNotificationPreference(preferences)
                .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
                .subscribe({ notificationPreferences -> continuation.resume(notificationPreferences) },
                    { throwable -> continuation.resumeWithException(throwable) })
        }
}
