/*
 * Supplies a GraphQLCrumb on each invoke through GraphQLCrumb.create, with gqlUrl,
 * GraphQLHttpClient and only a Gson converter built from GraphQLCrumb.gson.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLCrumb
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import retrofit2.converter.gson.GsonConverterFactory

internal object GraphQLCrumbFactory : () -> GraphQLCrumb {

    override fun invoke(): GraphQLCrumb {
        return GraphQLCrumb.create(ECConstants.gqlUrl, GraphQLHttpClient.create(),
                listOf(GsonConverterFactory.create(GraphQLCrumb.gson)))
    }
}
