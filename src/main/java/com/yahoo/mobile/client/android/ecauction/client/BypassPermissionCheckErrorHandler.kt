package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * If an ApiRequestException with error code 10310026 is emitted from source,
 * sets the permission status; if the user is also on the 2nd Login Challenge Bypass tester group,
 * returns BY_PASS_PERMISSION_CHECK_INSTANCE instead of emitting the throwable to the downstream.
 */
object BypassPermissionCheckErrorHandler: Function<Throwable, SingleSource<out ECPermissionCheckResult>> {
    override fun apply(t: Throwable): SingleSource<out ECPermissionCheckResult> {
        // Only an ApiRequestException carrying the target code is examined; every other throwable
        // is re-emitted unchanged.
        if (t is ApiRequestException &&
                ErrorHandleUtils.isErrorTarget(t.errors, "10310026")) {
            // The status is stored even when the tester check fails and the error still
            // propagates.
            PreferenceUtils.setPermissionStatus()
            if (ECAuctionActivity.checkBypass2ndLoginChallengeTester()) {
                // Replaces the error with a successful result, so downstream never sees the
                // failure.
                return Single.just(ApiClient.BY_PASS_PERMISSION_CHECK_INSTANCE)
            }
        }
        return Single.error(t)
    }

}
