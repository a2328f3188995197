/*
 * Recovers from a failed permission check in the shape onErrorResumeNext expects. An
 * ApiRequestException that carries error entries becomes a successful ECPermissionCheckResult
 * holding those entries. Every other throwable is re-emitted unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object PermissionCheckErrorRecovery : Function<Throwable, SingleSource<out ECPermissionCheckResult>> {
    override fun apply(t: Throwable): SingleSource<out ECPermissionCheckResult> {
        if (t is ApiRequestException) {
            val errors = t.errors
            // An ApiRequestException with no entries has nothing to put in a result, so it stays
            // an error.
            if (ArrayUtils.isEmpty(errors)) {
                return Single.error(t)
            } else {
                return Single.just(ECPermissionCheckResult().also {
                    it.error = errors
                })
            }
        }
        return Single.error(t)
    }
}
