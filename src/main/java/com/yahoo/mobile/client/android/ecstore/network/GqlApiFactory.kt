/*
 * Builds the StoGqlApi Retrofit service anew on each invoke, pointed at ECConstants.gqlUrl and
 * using the client from GraphQLHttpClient.create(). As a function object, it can be passed
 * wherever a () -> StoGqlApi supplier is expected.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.gson.converter.SearchProductConverter
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import com.yahoo.mobile.client.android.ecstore.network.retrofit.StoGqlApi
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object GqlApiFactory : () -> StoGqlApi {

    override fun invoke(): StoGqlApi {
        // MNCProduct values in responses are parsed through SearchProductConverter instead of
        // Gson's default reflective mapping.
        val customGson = GsonBuilder()
                .registerTypeAdapter(MNCProduct::class.java, SearchProductConverter())
                .create()
        val retrofit = Retrofit.Builder()
                .baseUrl(ECConstants.gqlUrl)
                .client(GraphQLHttpClient.create())
                .addConverterFactory(GsonConverterFactory.create(customGson))
                .build()
        return retrofit.create(StoGqlApi::class.java)
    }
}
