/*
 * Unwraps the ECDesignSellers payload from a GraphQL response for an RxJava map step. A missing
 * payload becomes an ApiRequestException.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse
import io.reactivex.functions.Function

object StarSellersMapper : Function<GraphQLResponse<ECDesignSellers>, ECDesignSellers> {
    /**
     * The return type is nullable, but a null payload throws before anything is returned.
     */
    override fun apply(t: GraphQLResponse<ECDesignSellers>): ECDesignSellers? {
        if (t.dataWrapper?.data == null) {
            // A non-empty error list goes into the exception; with no entries, the exception is
            // thrown bare.
            if (!ArrayUtils.isEmpty(t.errorList)) {
                throw ApiRequestException(t.errorList)
            }
            throw ApiRequestException()
        } else {
            return t.dataWrapper!!.data
        }
    }
}
