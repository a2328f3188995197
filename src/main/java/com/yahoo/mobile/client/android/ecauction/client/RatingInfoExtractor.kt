/*
 * Unwraps the rating info from a GraphQL response, or throws so that the RxJava chain ends in
 * onError.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse

import io.reactivex.functions.Function

object RatingInfoExtractor: Function<GraphQLResponse<ECRatingInfo>, ECRatingInfo> {
    override fun apply(it: GraphQLResponse<ECRatingInfo>): ECRatingInfo {
        val ratingInfo = it.dataWrapper?.data
        // When data is missing, the response's error list goes into the exception if it has
        // entries; otherwise a bare ApiRequestException is thrown.
        if (ratingInfo == null) {
            val errors = it.errorList
            if (!ArrayUtils.isEmpty(errors)) {
                throw ApiRequestException(errors)
            } else {
                throw ApiRequestException()
            }
        } else {
            return ratingInfo
        }
    }
}
