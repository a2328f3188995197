/*
 * Creates Retrofit service interfaces for each backend host, all built on one OkHttp client passed
 * in. A lazily built derived client adds the account cookie and WSSID headers plus two account
 * interceptors. Every service uses this derived client, except Capybara when created with
 * withCookie false. Capybara converts with Gson and has no call adapter, while the others use
 * Jackson with the Rx error-handling call adapter. Default endpoints are read from the current API
 * environment each time a factory method runs.
 */
package com.yahoo.mobile.client.android.ecauction.network

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.account.CookieWssidErrorInterceptor
import com.yahoo.mobile.client.android.ecauction.account.ExpiryCookieInterceptor
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.EcSearchService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.MAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PublicAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.RxErrorHandlingCallAdapterFactory
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.io.IOException

class RetrofitServiceFactory(private val httpClient: OkHttpClient) {

    /**
     * Built on first use from httpClient.newBuilder(), so it keeps the base client's timeouts,
     * connection pool and interceptors and appends its own after them. Interceptors run in the
     * order added, so the cookie and WSSID headers are already on the request when
     * ExpiryCookieInterceptor and CookieWssidErrorInterceptor see it.
     */
    private val httpClientWithCookie: OkHttpClient by lazy {
        httpClient.newBuilder()
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val builder = chain.request().newBuilder()
                        // Read on every request rather than once, so a change in the account's
                        // cookies applies to the next call without rebuilding the client.
                        val cookies = ECAccountManager.getInstance().cookies
                        // Fall back to a placeholder cookie when the account has none
                        builder.addHeader(COOKIE_HEADER_NAME, if (cookies.isNotEmpty()) cookies else "E=1")
                        // The WSSID header is skipped when getWssid() returns null. It is set with
                        // header(), which replaces any existing value, while the cookie above is
                        // appended with addHeader.
                        ApiClient.getWssid()?.let {
                            builder.header(WSSID_HEADER_NAME, it)
                        }
                        return chain.proceed(builder.build())
                    }
                })
                .addInterceptor(ExpiryCookieInterceptor())
                .addInterceptor(CookieWssidErrorInterceptor())
                .build()
    }

    /**
     * withCookie = false routes through the plain base client, so no account cookie or WSSID is
     * sent. Retrofit rejects a base URL whose path does not end in "/", so endPoint must keep that
     * form.
     */
    fun createCapybaraService(endPoint: String = AucEnvironment.getApiEnv().capybaraHost, withCookie: Boolean = true) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(if (withCookie) httpClientWithCookie else httpClient)
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                    .build().create(CapybaraService::class.java)

    /**
     * Each call builds a new Retrofit instance and ObjectMapper, and the returned service is not
     * cached here.
     */
    fun createEcSearchService(endPoint: String = AucEnvironment.getApiEnv().ecSearchHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(EcSearchService::class.java)

    fun createGraphQLService(endPoint: String = AucEnvironment.getApiEnv().graphqlHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(GraphQLService::class.java)

    fun createMAPIService(endPoint: String = AucEnvironment.getApiEnv().mapiHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(MAPIService::class.java)

    /**
     * Configured the same way as the other Jackson services; only the default host and the service
     * interface differ.
     */
    fun createPrismService(endPoint: String = AucEnvironment.getApiEnv().prismHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(PrismService::class.java)

    fun createPublicAPIService(endPoint: String = AucEnvironment.getApiEnv().papiHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(PublicAPIService::class.java)

    /**
     * Same cookie-bearing client and Rx error adapter as the others, so failures reach callers
     * through RxErrorHandlingCallAdapterFactory rather than as raw Retrofit errors.
     */
    fun createUtherService(endPoint: String = AucEnvironment.getApiEnv().utherHost) =
            Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(httpClientWithCookie)
                    .addConverterFactory(JacksonConverterFactory.create(ObjectMapper(JsonFactory())))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build().create(UtherService::class.java)
}
