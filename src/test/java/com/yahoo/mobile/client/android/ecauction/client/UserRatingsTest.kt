/*
 * Builds a GraphQL service over an OkHttpClient whose interceptor records each request body and
 * always answers with one user. It installs that service as ApiClient's mock, then checks what
 * ApiClient.getSellerDetail returns and which ids it sent. The mock is cleared after the test so
 * it does not leak into later tests.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The rating page's summary (RatingMainFragment, My Auction's rating row) comes from the user's details that
 * `userInformations` gives for that ecid: a buyer's count of ratings and how many of them are positive.
 */
@RunWith(RobolectricTestRunner::class)
class UserRatingsTest {

    @After
    fun tearDown() = ApiClient.setMockGraphQLService(null)

    @Test
    fun aBuyersDetailGivesItsRatings() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val bodies = mutableListOf<String>()
        val server = Interceptor { chain ->
            bodies.add(Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8())
            val answer = """{"data":{"userInformations":{"total":1,"users":[{"sellerInfo":{"ecid":"Y3000000002",
                "screenName":"weiwei"},"ratingInfo":{"rating":2,"positive":1}}]}}}"""
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body(answer.toResponseBody("application/json".toMediaType())).build()
        }
        // The interceptor answers every request without calling proceed, so the base URL is never
        // contacted.
        val client = OkHttpClient.Builder().addInterceptor(server).build()
        ApiClient.setMockGraphQLService(RetrofitServiceFactory(client).createGraphQLService("https://query.market.example/"))

        val detail = ApiClient.getSellerDetail("Y3000000002").blockingGet()
        // Both values are read from ratingInfo: rating 2 and positive 1.
        assertEquals(listOf(2, 1), listOf(detail.ratingInfo.rating, detail.ratingInfo.positive))
        assertEquals("weiwei", detail.sellerInfo.screenName)
        // The raw body is searched as text for the ecids variable holding the requested id, and is
        // shown as the failure message if the id is absent.
        assertTrue(bodies.single(), bodies.single().contains(""""ecids":["Y3000000002"]"""))
    }
}
