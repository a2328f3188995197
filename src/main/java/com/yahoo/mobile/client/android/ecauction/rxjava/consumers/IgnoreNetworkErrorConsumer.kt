/*
 * Handles errors as an RxJava Consumer<Throwable>. An ApiRequestException of type 3 is dropped
 * silently, and any other ApiRequestException has its errors and text passed to
 * ErrorHandleUtils.getErrorMsgToUser. Any other throwable is rethrown wrapped in a
 * RuntimeException on non-release builds, or logged to FlurryTracker on release builds.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.consumers

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import io.reactivex.functions.Consumer

/**
 * Ignore (swallow) the error when type is network.
 */
class IgnoreNetworkErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (throwable is ApiRequestException) {
            if (throwable.type != 3) {
                ErrorHandleUtils.getErrorMsgToUser(throwable.errors, throwable.toString())
            }
        } else {
            // Non-API errors fail loudly outside release builds instead of being swallowed.
            if (ECSuperEnvironment.getBuildType().isNotRelease) {
                throw RuntimeException(throwable)
            } else {
                FlurryTracker.logCatchedException(throwable, TAG, "unhandled crash")
            }
        }
    }

    companion object {
        private const val TAG = "IgnoreNetworkErrorConsumer"
    }
}
