package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.gson.converter.GraphQLConverterFactory
import com.yahoo.mobile.client.android.ecstore.gson.converter.SearchProductConverter
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLCrumb
import com.yahoo.mobile.client.android.ecstore.network.retrofit.StoGqlApi
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The store's GraphQL service for a test, at the network edge: GraphQLRepository's three APIs are built as their
 * factories build them (same base URL and converters) on a client whose interceptor answers each call from its query
 * name (the path's last segment) and its variables; a null answer is a 404. The application's context and a release
 * build's environment are registered, as the application's start does.
 */
object StoFakeGraphQL {

    fun answer(answers: (query: String, variables: JsonObject) -> String?) {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val body = Buffer().also { request.body?.writeTo(it) }.readUtf8().ifEmpty { "{}" }
            val variables = JsonParser.parseString(body).asJsonObject.getAsJsonObject("variables") ?: JsonObject()
            val text = answers(request.url.pathSegments.last(), variables)
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(if (text == null) 404 else 200).message("")
                .body((text ?: "").toResponseBody("application/json".toMediaType())).build()
        }.build()
        replace("graphQLApi", GraphQLApi.create(ECConstants.gqlUrl, client,
            listOf(GraphQLConverterFactory(), GsonConverterFactory.create(GraphQLApi.gson))))
        replace("gqlApi", Retrofit.Builder().baseUrl(ECConstants.gqlUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(MNCProduct::class.java, SearchProductConverter()).create()))
            .build().create(StoGqlApi::class.java))
        replace("graphQLCrumb", GraphQLCrumb.create(ECConstants.gqlUrl, client, listOf(GsonConverterFactory.create(GraphQLCrumb.gson))))
    }

    /** Sets the value of one of GraphQLRepository's lazy APIs. */
    private fun replace(property: String, api: Any) {
        val lazy = GraphQLRepository::class.java.getDeclaredField("$property\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, api)
    }
}
