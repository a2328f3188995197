/*
 * Sends message requests through a Retrofit NoldorService held by a singleton, built on first use
 * from an OkHttp client with fixed timeouts and a RateLimitInterceptor. Reads pass the cookie and
 * the categories, turned into a query string, straight to the service and return its parsed
 * MboxApiResponse. Writes serialize a payload to JSON. When the server replies 204 with no body,
 * they build the MboxApiResponse locally from the value that was sent; any other status must carry
 * a body or the call throws.
 */
package com.yahoo.mobile.client.android.mbox.network

import com.google.gson.Gson
import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxCategory.Companion.toQueryString
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object MboxClient {
    /**
     * Must stay above noldorService: object properties initialize top to bottom, and
     * createNoldorService reads httpClient, which would still be null if the order were swapped.
     */
    private val httpClient: OkHttpClient = createHttpClient()
    private val noldorService: NoldorService = createNoldorService()

    private fun createHttpClient(): OkHttpClient {
        val httpClientConfig = MboxEnvironment.getInstance().getHttpClientConfiguration()

        val builder = TLSOkHttpClientWrapper.newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            // Add Rate limiting
            .addInterceptor(RateLimitInterceptor())

        // The optional configuration runs last, on a builder that already has the timeouts and the
        // interceptor.
        httpClientConfig?.applyTo(builder)

        return builder.build()
    }

    /**
     * The default endpoint is read once, when the singleton is first initialized.
     */
    private fun createNoldorService(endPoint: String = MboxEnvironment.hostEnvironment.endPoint): NoldorService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NoldorService::class.java)
    }

    /**
     * The payload lambda runs at once, and its result is serialized by a new Gson instance.
     */
    private fun jsonRequestBody(payload: () -> Any): RequestBody {
        return Gson().toJson(payload())
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    suspend fun getMessages(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int,
        offset: String? = null
    ): MboxApiResponse {
        return noldorService.getMessages(cookie, categories.toQueryString(), tags, limit, offset)
    }

    suspend fun getUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null
    ): MboxApiResponse {
        return noldorService.getUnseenMessagesCount(cookie, categories.toQueryString(), tags)
    }

    suspend fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus
    ): MboxApiResponse {
        val response = noldorService.updateMessageStatus(
            cookie,
            messageId,
            jsonRequestBody { updateMessageStatusResponse(status) }
        )
        // A 204 has no body, so the result echoes the requested status value; for other codes a
        // missing body throws IllegalStateException.
        return if (response.code() == 204) {
            MboxApiResponse(markedMessageStatus = status.value)
        } else {
            response.body() ?: error("body is null")
        }
    }

    suspend fun updateSeenTimestamp(
        cookie: String,
        categories: List<MboxCategory>,
        timestamp: Long
    ): MboxApiResponse {
        val response = noldorService.updateSeenTimestamp(
            cookie,
            categories.toQueryString(),
            jsonRequestBody { updateSeenTimestampResponse(timestamp) }
        )
        // Same 204 handling as above, returning the sent timestamp as unseenDate.
        return if (response.code() == 204) {
            MboxApiResponse(unseenDate = timestamp)
        } else {
            response.body() ?: error("body is null")
        }
    }
}
