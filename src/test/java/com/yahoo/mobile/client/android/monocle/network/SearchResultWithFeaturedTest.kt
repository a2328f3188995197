/*
 * Loads a search together with the featured products of its category through MonocleApiClient,
 * with a LocalHttpServer answering both the search path and the featured path. The search helper
 * points the client at the given server and builds the same keyword and category each time, so it
 * has to run inside that server's use block. One test checks that both results arrive and that the
 * featured request names category 42. The other checks that a failed featured load is left out
 * while a failed search throws.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchResultWithFeaturedTest {

    /**
     * The answer holds one hit, p1, though totalhitcount says 3; the tests check only the hit
     * list.
     */
    private val searchAnswer =
        """{"totalhitcount":3,"result":{"ecsearch":{"hits":[{"productId":"p1","title":"Lamp"}]}}}"""
    private val featuredPath = "/api/uther/v3/shopping/getFeaturedProductsByCategory"

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    private fun search(server: LocalHttpServer) = runBlocking {
        MonocleApiClient.startMockService(server.url)
        val conditionData = MNCSearchConditionData().apply {
            keyword = "lamp"
            // Id 42 is what the featured request has to carry as its categoryId query parameter.
            category = MNCCategory.Builder().setId("42").setLevel(2).build()
        }
        MonocleApiClient.getSearchResultWithFeatureProducts(MNCAppProperty.Sas, conditionData)
    }

    @Test
    fun featuredProductsOfTheCategoryComeWithTheSearch() {
        LocalHttpServer(
            mapOf(
                "/api/uther/v1" to (200 to searchAnswer),
                featuredPath to (200 to """{"totalCount":"1","products":[{"productId":"f1","title":"Featured lamp"}]}""")
            )
        ).use { server ->
            val result = requireNotNull(search(server))

            assertEquals(listOf("p1"), result.products.map { it.id })
            assertEquals(listOf("f1"), result.featuredProductResult?.products?.map { it.id })
            // The log holds the decoded query, so the prefix matches only when categoryId=42 is
            // the first parameter.
            assertEquals(true, server.requests.any { it.startsWith("GET $featuredPath?categoryId=42") })
        }
    }

    @Test
    fun failedFeaturedLoadLeavesThemOutButFailedSearchThrows() {
        LocalHttpServer(mapOf("/api/uther/v1" to (200 to searchAnswer), featuredPath to (500 to "{}"))).use { server ->
            val result = requireNotNull(search(server))
            assertEquals(listOf("p1"), result.products.map { it.id })
            assertNull(result.featuredProductResult)
        }
        // This is a second server on a new port, and search restarts the mock service with its
        // URL. With both paths answering 500, the search failure surfaces as
        // ResponseFailureException rather than a result.
        LocalHttpServer(mapOf("/api/uther/v1" to (500 to "{}"), featuredPath to (500 to "{}"))).use { server ->
            assertThrows(ResponseFailureException::class.java) { search(server) }
        }
    }
}
