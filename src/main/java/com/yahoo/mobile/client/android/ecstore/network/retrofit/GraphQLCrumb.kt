/*
 * Declares a Retrofit service that POSTs the caller's cookie to /api/storeCrumb and decodes a
 * nullable StoreCrumb. A companion factory builds it on a caller-supplied base URL, OkHttpClient
 * and converter factories. The companion also exposes a Gson with BooleanConverter registered, but
 * create does not install it; decoding depends on the factories the caller passes.
 */
package com.yahoo.mobile.client.android.ecstore.network.retrofit

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.ecstore.gson.converter.BooleanConverter
import com.yahoo.mobile.client.android.ecstore.models.StoreCrumb
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface GraphQLCrumb {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/storeCrumb")
    suspend fun getStoreCrumb(
            @Header("Cookie") cookie: String
    ): StoreCrumb?

    companion object {
        // Registered for both the primitive and the boxed Boolean, because Gson looks up adapters
        // by exact type and would otherwise use its default for one of them.
        @VisibleForTesting
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanConverter())
                .registerTypeAdapter(Boolean::class.java, BooleanConverter())
                .create()

        /**
         * create an instance of GraphQLCrumb
         */
        fun create(baseUrl: String, client: OkHttpClient, converterFactories: List<Converter.Factory>?): GraphQLCrumb {

            val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)

            // A null or empty list adds nothing, which leaves Retrofit with only its built-in
            // converters. Retrofit queries factories in the order they were added, and the first
            // one that accepts a type is used.
            if (converterFactories?.isNotEmpty() == true) {
                converterFactories.forEach {
                    retrofitBuilder.addConverterFactory(it)
                }
            }

            return retrofitBuilder.build()
                    .create(GraphQLCrumb::class.java)
        }
    }
}
