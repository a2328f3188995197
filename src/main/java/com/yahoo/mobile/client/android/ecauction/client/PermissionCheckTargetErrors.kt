/*
 * Extracts the error list from a permission check result, giving an empty list when it is null so
 * flattening operators emit nothing.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult

import io.reactivex.functions.Function

object PermissionCheckTargetErrors: Function<ECPermissionCheckResult, Iterable<ECError>> {
    override fun apply(t: ECPermissionCheckResult): Iterable<ECError> {
        return t.error ?: emptyList()
    }
}
