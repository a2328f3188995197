/*
 * Installs an interceptor that logs each request path and answers from a map of canned JSON, or
 * with 404 and an empty object for any other path. The test then calls ApiClient's bid and
 * question methods for one listing and checks both the parsed models and the paths that were hit.
 * setUp loads yqlconfig before installing the mock client, so the requests can be built from it.
 * tearDown clears the mock client.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The item page's requests through the auction's statements (res/raw/yqlconfig.json): the listing's bids and questions
 * are asked for that listing, and a model read at a field of the answer ("qnaList") comes from that field.
 */
@RunWith(RobolectricTestRunner::class)
class ListingRequestsTest {

    /**
     * Every path requested, in order; the final assertion needs exactly the two listing paths, so
     * an extra call would fail it.
     */
    private val paths = mutableListOf<String>()
    /**
     * Keys are encoded paths. The second bidder has no nickname, and the test expects it to be
     * read back as an empty string.
     */
    private val answers = mapOf(
        "/api/get_listing_bid_info/100000000200" to """{"currentPrice":5600,"totalBids":2,"bids":[
            {"bidder":{"ecid":"Y5000000001","nickname":"penny"},"price":5600},{"bidder":{"ecid":"Y5000000002"},"price":5500}]}""",
        "/api/get_listing_qa_question/100000000200" to """{"qnaList":{"total":1,"qna":[
            {"status":"no_reply","question":{"id":"2","content":"Does the shutter work?"}}]}}"""
    )

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        YQLConfig.getInstance().setup(app.resources.openRawResource(R.raw.yqlconfig), "prod")
        val server = Interceptor { chain ->
            val path = chain.request().url.encodedPath
            paths.add(path)
            // An unknown path gets 404, so a wrong path shows up both in paths and as a failed
            // call.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(if (path in answers) 200 else 404).message("")
                .body((answers[path] ?: "{}").toResponseBody("application/json".toMediaType())).build()
        }
        ApiClient.getInstance().setMockECYQLClient(ECYQLClient(app, 1000, 1000, 1000, false, false, listOf(server), null))
    }

    @After
    fun tearDown() = ApiClient.getInstance().setMockECYQLClient(null)

    @Test
    fun bidsAndQuestionsAreThoseOfTheListing() {
        // blockingGet waits on the Single, so no sleeping or looper draining is needed.
        val bids = ApiClient.getInstance().getListingBidInfo("100000000200", true, 0, 20).blockingGet()
        assertEquals(listOf("penny", ""), bids.bids.map { it.bidder.nickname })

        val questions = ApiClient.getInstance().getListingQuestions("100000000200", 0, 3, false, false).blockingGet()
        // single() fails unless the answer yields exactly one question.
        assertEquals("Does the shutter work?", questions.qna.single().question.content)
        assertEquals(listOf("/api/get_listing_bid_info/100000000200", "/api/get_listing_qa_question/100000000200"), paths)
    }
}
