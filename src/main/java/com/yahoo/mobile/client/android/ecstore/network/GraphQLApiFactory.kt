/*
 * Supplies a GraphQLApi on each invoke by delegating to GraphQLApi.create with gqlUrl and
 * GraphQLHttpClient.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.gson.converter.GraphQLConverterFactory
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import retrofit2.converter.gson.GsonConverterFactory

internal object GraphQLApiFactory : () -> GraphQLApi {

    override fun invoke(): GraphQLApi {
        // Retrofit tries converter factories in list order, so GraphQLConverterFactory gets first
        // pick before Gson with GraphQLApi.gson.
        return GraphQLApi.create(ECConstants.gqlUrl, GraphQLHttpClient.create(),
                listOf(GraphQLConverterFactory(), GsonConverterFactory.create(GraphQLApi.gson)))
    }
}
