/*
 * Turns a GraphQL response of user badges into a stream of ECBadge, pairing each badge with the
 * ECID at the same position in the constructor's list. Missing data throws, as in the other
 * GraphQL mappers. A count mismatch yields an empty stream instead of an error, because positions
 * could no longer be matched.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECBadge
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse
import com.yahoo.mobile.client.android.ecauction.models.UserBadge
import com.yahoo.mobile.client.android.ecauction.models.toECBadge
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class MultipleUsersBadgeMapper(private val ecidsParam: List<String>) : Function<GraphQLResponse<List<UserBadge>>, ObservableSource<ECBadge>> {
    @Throws(Exception::class)
    override fun apply(graphQLResponse: GraphQLResponse<List<UserBadge>>): ObservableSource<ECBadge> {
        val dataWrapper = graphQLResponse.dataWrapper

        if (dataWrapper == null || dataWrapper.data == null) {
            if (ArrayUtils.isEmpty(graphQLResponse.errorList)) {
                throw ApiRequestException()
            } else {
                throw ApiRequestException(graphQLResponse.errorList)
            }
        }

        val size = ecidsParam.size
        // For example, three ECIDs with two badges return an empty stream rather than pairing
        // badges with the wrong users.
        if (dataWrapper.data?.size != size) {
            return Observable.empty<ECBadge>()
        }
        // range(0, size) supplies indexes 0 to size-1, which zipWith pairs in order with the
        // badges, so badge i is built with ecidsParam[i].
        return Observable.range(0, size)
                .zipWith(Observable.fromIterable<UserBadge>(dataWrapper.data)) { index, userBadge ->
                    userBadge.toECBadge(ecidsParam[index])
                }
    }
}
