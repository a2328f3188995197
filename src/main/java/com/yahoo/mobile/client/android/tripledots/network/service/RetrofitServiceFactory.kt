/*
 * Builds Retrofit clients for three HTTP APIs that share the single OkHttpClient passed in and
 * decode bodies with Gson. Each create call builds a fresh Retrofit instance for its base URL. The
 * default endpoints are read from TDSEnvironment config each time a method is called without an
 * argument, and a caller may pass another host instead.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitServiceFactory(private val httpClient: OkHttpClient) {

    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in "/", so a custom endPoint must
     * keep that trailing slash, as the configured hosts must too.
     */
    fun createMapiService(endPoint: String = TDSEnvironment.config.apiEnv.mapiHost): MapiService {
        return Retrofit.Builder().baseUrl(endPoint).client(httpClient)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(MapiService::class.java)
    }

    fun createPapiService(endPoint: String = TDSEnvironment.config.apiEnv.papiHost): PapiService {
        return Retrofit.Builder().baseUrl(endPoint).client(httpClient)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(PapiService::class.java)
    }

    fun createPixelFrameService(endPoint: String = TDSEnvironment.config.pixelFrameEnv.endpoint): PixelFrameService {
        return Retrofit.Builder().baseUrl(endPoint).client(httpClient)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(PixelFrameService::class.java)
    }

}
