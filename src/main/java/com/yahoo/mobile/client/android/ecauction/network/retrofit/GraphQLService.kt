/*
 * Declares the POST endpoints that take a GraphQLPostBody and return RxJava Singles of
 * GraphQLResponse. The variables map in the body selects what to fetch. The path picks which query
 * the server runs. Every result is wrapped in the same GraphQLResponse envelope.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import androidx.annotation.Keep
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.GraphQLResponse
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails
import com.yahoo.mobile.client.android.ecauction.models.UserBadge
import com.yahoo.mobile.client.android.ecauction.models.UserSignInLog
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface GraphQLService {

    /**
     * Several listings are asked for in one call, so the payload is a List rather than a single
     * ECProductDetail.
     */
    @POST("app/auc/v1/listings")
    fun getMultipleProductDetail(@Body body: GraphQLPostBody): Single<GraphQLResponse<List<ECProductDetail>>>

    @POST("app/auc/v1/rating")
    fun getRatingInfo(@Body body: GraphQLPostBody): Single<GraphQLResponse<ECRatingInfo>>

    @POST("app/auc/v1/cmsDesign")
    fun getCmsDesign(@Body body: GraphQLPostBody): Single<GraphQLResponse<ECDesignSellers>>

    @POST("app/auc/v1/userInformations")
    fun getMultipleSellersDetail(@Body body: GraphQLPostBody): Single<GraphQLResponse<MultipleSellerDetails>>

    @POST("app/common/v1/userSignInLog")
    fun getUserSignInLog(@Body body: GraphQLPostBody): Single<GraphQLResponse<UserSignInLog>>

    /**
     * Like the listings call, this returns a List, one UserBadge per requested user.
     */
    @POST("app/auc/v1/badges")
    fun getMultipleUsersBadge(@Body body: GraphQLPostBody): Single<GraphQLResponse<List<UserBadge>>>
}
