/*
 * Maps a user id to a GET request Single against permission_check, for the operation fixed at
 * construction, so it fits a flatMap step.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class PermissionCheckRequest<T, R>(private val operation: String) : Function<String, SingleSource<out ECPermissionCheckResult>> {
    override fun apply(t: String): SingleSource<out ECPermissionCheckResult> {
        // The incoming string is sent under the $USER_ID$ key alongside operation. The reply is
        // typed as ECPermissionCheckResult, and the factory is also passed the result argument.
        val createGetRequestSingle = RestApiRequestFactory.createGetRequestSingle(
                "permission_check",
                mapOf(
                        "operation" to operation,
                        "\$USER_ID\$" to t
                ),
                ECPermissionCheckResult::class.java, "result"
        )
        return createGetRequestSingle
    }
}
