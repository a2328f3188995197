/*
 * Declares one Retrofit POST endpoint that sends a caller-built JsonObject to
 * /app/store/v1/storeSellerPage and decodes the reply as a non-null
 * GraphQLDataModel<StoStoreSellerPage>; it defines no factory of its own.
 */
package com.yahoo.mobile.client.android.ecstore.network.retrofit

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecstore.models.GraphQLDataModel
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface StoGqlApi {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeSellerPage")
    suspend fun getStoreSellerPage(
        @Body body: JsonObject
    ): GraphQLDataModel<StoStoreSellerPage>
}
