/*
 * Unwraps a GraphQL response for several sellers' details in an RxJava map step. It throws an
 * ApiRequestException when the data wrapper or its data is missing. The exception carries the
 * response's error list if that list is non-empty and is bare otherwise. A present payload is
 * returned unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails
import io.reactivex.functions.Function

internal object MultiSellersDetailMapper : Function<GraphQLResponse<MultipleSellerDetails>, MultipleSellerDetails> {
    @Throws(Exception::class)
    override fun apply(graphQLResponse: GraphQLResponse<MultipleSellerDetails>): MultipleSellerDetails {
        val data = graphQLResponse.dataWrapper
        if (data == null || data.data == null) {
            if (ArrayUtils.isEmpty(graphQLResponse.errorList)) {
                throw ApiRequestException()
            } else {
                throw ApiRequestException(graphQLResponse.errorList)
            }
        }
        // The !! relies on the null check above; data is read again here, so it assumes the value
        // has not changed in between.
        return data.data!!
    }
}
