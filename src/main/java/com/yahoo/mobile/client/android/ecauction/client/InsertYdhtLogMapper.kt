/*
 * Turns a GraphQL response that carries a UserSignInLog into a Boolean for an RxJava map step.
 * When no data came back, it throws ApiRequestException instead of returning.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse
import com.yahoo.mobile.client.android.ecauction.models.UserSignInLog
import io.reactivex.functions.Function

object InsertYdhtLogMapper : Function<GraphQLResponse<UserSignInLog>, Boolean> {
    override fun apply(t: GraphQLResponse<UserSignInLog>): Boolean {
        if (t.dataWrapper?.data == null) {
            // Server errors take precedence. A non-empty error list is carried in the exception;
            // otherwise an exception without entries is thrown.
            if (!ArrayUtils.isEmpty(t.errorList)) {
                throw ApiRequestException(t.errorList)
            }
            throw ApiRequestException()
        } else {
            return t.dataWrapper!!.data?.isOK() ?: false
        }
    }
}
