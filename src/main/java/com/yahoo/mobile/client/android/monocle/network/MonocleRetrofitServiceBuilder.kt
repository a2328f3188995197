/*
 * Builds Retrofit service proxies for the Monocle backends. Each create method makes a new
 * Retrofit instance that shares the one OkHttpClient passed in and parses JSON bodies with Gson.
 * Default base URLs are read from MonocleEnvironment.config when each method is called, because
 * the endpoint properties below are getters rather than stored values. A config change therefore
 * affects services created afterwards but not ones already built. Callers can pass an explicit
 * endPoint to replace the default.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.ImageSearchService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A builder that constructs Retrofit service.
 */
internal class MonocleRetrofitServiceBuilder(private val httpClient: OkHttpClient) {
    /**
     * Read from the current config on every access and never cached, so each default built from it
     * reflects the environment at the time of the call.
     */
    private val prismEndPoint: String
        get() = MonocleEnvironment.config.prismHostEnvironment.endPoint

    private val utherEndPoint: String
        get() = MonocleEnvironment.config.utherHostEnvironment.endPoint

    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in "/", so each composed default
     * ends its path with a slash. An explicit endPoint must follow the same rule.
     */
    fun createFeebeeService(endPoint: String = "$utherEndPoint/api/feebee/"): FeebeeService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeebeeService::class.java)
    }

    /**
     * Uses the GraphQL host endpoint exactly as configured, so whether it ends in "/" depends on
     * that config value alone.
     */
    fun createGqlApiService(endPoint: String = MonocleEnvironment.config.gqlHostEnvironment.endPoint): GraphQLService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GraphQLService::class.java)
    }

    /**
     * Creates ImageSearchService
     */
    fun createImageSearchService(endPoint: String = "$prismEndPoint/api/imageSearch/v2/"): ImageSearchService {
        // The image search and both prism services share the prism host and differ only in the
        // path appended to it.
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ImageSearchService::class.java)
    }

    /**
     * Creates PrismService
     */
    fun createPrismApiService(endPoint: String = "$prismEndPoint/api/prism/v1/"): PrismService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PrismService::class.java)
    }

    /**
     * Creates PrismService in V2
     */
    fun createPrismApiServiceV2(endPoint: String = "$prismEndPoint/api/prism/v2/"): PrismServiceV2 {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PrismServiceV2::class.java)
    }

    /**
     * Creates UtherService
     */
    fun createUtherApiService(endPoint: String = utherEndPoint): UtherService {
        // The whole uther endpoint is used as the base URL with no path added, unlike the feebee
        // service, which appends its own path to the same host.
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UtherService::class.java)
    }
}
