/*
 * Declares the Retrofit membership endpoints under /api/membership/v2: four GET reads and two POST
 * actions, each returning an RxJava Single. Every method forwards its crumb argument as the Cookie
 * header, and Retrofit drops that header when the value is null.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.membership.ActionResult
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.models.membership.Crumb
import com.yahoo.mobile.client.android.ecshopping.models.membership.Kimochi

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Service interface for membership Api used Retrofit.
 */

interface MembershipService {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/api/membership/v2/crumb")
    fun getCrumb(@Header("Cookie") crumb: String?): Single<Crumb>

    /**
     * A null appId is left out of the query string instead of being sent as the text "null".
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/api/membership/v2/tos")
    fun getATos(
        @Header("Cookie") crumb: String?
        , @Query("appId") appId: String?
    ): Single<ATos>

    /**
     * A null challengeCode makes the Single fail with IllegalArgumentException. Path values are
     * URL-encoded, so "a/b" is sent as a%2Fb. includeProgress is a String, so it goes out as the
     * literal text given, for example "true".
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/api/membership/v2/challenges/{challengeName}")
    fun getChallenge(
        @Header("Cookie") crumb: String?,
        @Path("challengeName") challengeCode: String?,
        @Query("appId") appId: String?,
        @Query("includeProgress") includeProgress: String?
    ): Single<Challenge>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/api/membership/v2/point")
    fun getKimochi(
        @Header("Cookie") crumb: String?
        , @Query("appId") appId: String?
    ): Single<Kimochi>

    /**
     * Posts params to the action named in the path. Each subscription runs the action again.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/membership/v2/actions/{actionName}")
    fun doAction(
        @Header("Cookie") crumb: String?,
        @Path("actionName") actionName: String?,
        @Body params: JsonObject
    ): Single<ActionResult>

    /**
     * Same inputs as doAction; only the trailing /dryrun segment differs, and the result is the
     * same ActionResult model.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/membership/v2/actions/{actionName}/dryrun")
    fun doActionDryRun(
        @Header("Cookie") crumb: String?,
        @Path("actionName") actionName: String?,
        @Body params: JsonObject
    ): Single<ActionResult>
}
