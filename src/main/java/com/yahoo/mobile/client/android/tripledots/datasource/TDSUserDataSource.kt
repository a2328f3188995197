/*
 * Bridges the callback-based TDSUserDataSource into a suspend call: the coroutine suspends until
 * the callback fires, then resumes with the profile list or rethrows the failure.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Supplied by the app: loads the profiles of the given users.
 */
interface TDSUserDataSource {
    fun loadUserProfiles(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>)
}

/**
 * The implementation must call exactly one of the callback methods, once, because resuming the
 * same continuation a second time throws IllegalStateException.
 */
suspend inline fun TDSUserDataSource?.loadSuspendUserProfilesFromApp(userIds: List<String>):List<TDSImUser> = suspendCoroutine { cont ->
    this?.loadUserProfiles(userIds, object : TDSCallback<List<TDSImUser>> {
        override fun onFailure(throwable: Throwable) {
            // Rethrows the app's throwable at the suspend call site, so callers catch it with
            // ordinary try/catch.
            cont.resumeWithException(throwable)
        }

        override fun onSuccess(response: List<TDSImUser>) {
            cont.resume(response)
        }
    })
}
