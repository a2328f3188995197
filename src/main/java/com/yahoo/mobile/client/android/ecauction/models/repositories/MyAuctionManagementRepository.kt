/*
 * Turns callback-based RxJava requests for the My Auction management screen into suspend functions
 * that return the emitted value or throw the emitted error. Each method opens a cancellable
 * coroutine, subscribes to a request from ApiClient or LiveAccountManager, and resumes the caller
 * from the success or error callback. The subscription is tied to the coroutine, so cancelling the
 * caller disposes the pending request. The live-registration check first consults the feature flag
 * and the login state before it subscribes.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.models.CmsSellerEvent
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.android.ecauction.models.ECMyAuctionCmsBanner
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The account manager defaults to the shared singleton and is read only by checkLiveRegStatus for
 * its login check, so a test can pass in its own instance.
 */
class MyAuctionManagementRepository(
    private val accountManager: ECAccountManager = ECAccountManager.getInstance(),
) {

    /**
     * Suspends until the buyer-role check emits, then returns that result; the
     * invokeOnCancellation hook registered in doOnSubscribe disposes the subscription if the
     * caller is cancelled first.
     */
    suspend fun runPermissionBuyerRoleCheck(): ECPermissionCheckResult =
        suspendCancellableCoroutine { continuation ->
            ApiClient.getPermissionBuyerRoleCheckSingle()
                .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
                .subscribe(
                    { result -> continuation.resume(result) },
                    { error ->
                        Log.d(TAG, "runPermissionBuyerRoleCheck: $error")
                        // The error is logged and then rethrown at the caller's suspension point,
                        // so callers need a try/catch or a coroutine exception handler.
                        continuation.resumeWithException(error)
                    },
                )
        }

    /**
     * The nullable return type passes through whatever value the request delivers.
     */
    suspend fun fetchCmsSellerEvent(): CmsSellerEvent? =
        suspendCancellableCoroutine { continuation ->
            ApiClient.getCmsSellerEvent()
                .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
                .subscribe(
                    { event -> continuation.resume(event) },
                    { error ->
                        Log.e(TAG, "fetchCmsSellerEvent failed: $error")
                        continuation.resumeWithException(error)
                    },
                )
        }

    suspend fun fetchCmsBanner(): ECMyAuctionCmsBanner? =
        suspendCancellableCoroutine { continuation ->
            ApiClient.getMyAuctionCmsBanner()
                .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
                .subscribe(
                    { banner -> continuation.resume(banner) },
                    { error ->
                        Log.e(TAG, "fetchCmsBanner failed: $error")
                        continuation.resumeWithException(error)
                    },
                )
        }

    suspend fun checkLiveRegStatus(): ECLiveRegStatus? =
        suspendCancellableCoroutine { continuation ->
            if (!FeatureControlUtils.isEnableLive() || !accountManager.isLogin) {
                // When live is disabled or the user is logged out, the continuation is never resumed.
                return@suspendCancellableCoroutine
            }
            // This subscription starts only when live is enabled and the user is logged in.
            LiveAccountManager.getLiveRegStatusObservable()
                .doOnSubscribe { disposable -> continuation.invokeOnCancellation { disposable.dispose() } }
                .subscribe(
                    { status -> continuation.resume(status) },
                    { error ->
                        Log.d(TAG, "checkLiveRegStatus failed: $error")
                        continuation.resumeWithException(error)
                    },
                )
        }

    companion object {
        /**
         * This tag labels every debug and error log line written by this repository.
         */
        private const val TAG = "MyAuctionManagementRepository"
    }
}
