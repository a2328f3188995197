/*
 * Runs the price-compare loader of MonocleApiClient against a LocalHttpServer and uses the
 * server's request log to see which products make a second request for their similar-product
 * count. A second test checks how a page number becomes a search offset. startMockService points
 * the client at each server, and stopMockService releases it after every test.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PriceCompareLoaderTest {

    @Before
    fun setUp() {
        // The application context is registered before each test, ahead of any client call.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    @Test
    fun onlyGeneralProductsWithoutACountAskForTheirSimilarProductCount() {
        val products = """{"products":[
            {"productId":"a","title":"Camera","encodedTitle":"Camera-X","price":"120","type":"general"},
            {"productId":"b","title":"Camera kit","encodedTitle":"Camera-kit","price":"99","type":"general","similarProductCount":4},
            {"productId":"c","title":"Cameras","encodedTitle":"Cameras","price":"80","type":"group"}]}"""
        LocalHttpServer(
            mapOf(
                "/v1/products" to (200 to products),
                "/v1/products/similarProductCount" to (200 to """{"similarProductCount":7}""")
            )
        ).use { server ->
            MonocleApiClient.startMockService(server.url)
            val conditionData = MNCPartnerSearchConditionData().apply { keyword = "camera" }

            // runBlocking waits for the suspend call, so the result and the request log are
            // complete before the asserts.
            val result = runBlocking { MonocleApiClient.getPriceCompareProducts(conditionData, shouldLoadHotProducts = false) }

            // Product a is general and has no count, so it takes 7 from the second endpoint.
            // Product b already has 4 and keeps it. Product c is a group and stays at -1.
            assertEquals(listOf(7, 4, -1), result.products.map { it.similarProductCount })
            // Each log entry reads "METHOD path?query body". Splitting on spaces and taking index
            // 1 gives the path with its query. That works only because these titles and prices
            // contain no spaces, even after the query is decoded.
            assertEquals(
                listOf("/v1/products/similarProductCount?encodedTitle=Camera-X&price=120"),
                server.requests.map { it.split(" ")[1] }.filter { it.startsWith("/v1/products/similarProductCount") }
            )
        }
    }

    @Test
    fun theFirstPageOfHotProductsStartsAtTheFirstProduct() {
        val conditionData = MNCPartnerSearchConditionData().apply { keyword = "camera" }
        assertEquals(0, conditionData.toSearchConditionData().offset)

        conditionData.page = 2
        // With page set to 2 the offset is 20, so page 2 skips the first 20 products.
        assertEquals(20, conditionData.toSearchConditionData().offset)
    }
}
