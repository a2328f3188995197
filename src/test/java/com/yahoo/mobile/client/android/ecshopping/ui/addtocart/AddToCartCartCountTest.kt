/*
 * Checks adding a shopping product to the cart end to end under Robolectric. The API client's HTTP
 * client is swapped for one whose interceptor answers each path from memory and records the posted
 * cart body. The view model's add call runs in runBlocking. The cart count it then requests
 * arrives later through the main thread, so the test idles the main looper and polls the cached
 * cart until the total shows. The @After step puts the shared client back.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import android.os.Looper
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf

/**
 * Adding a product to the signed-in user's cart: one line of the product, quantity 1, is posted to the cart of the
 * chosen shipping; once the cart takes it, the cart count (shopping and store carts together) is fetched again for
 * the cart badge.
 */
@RunWith(RobolectricTestRunner::class)
class AddToCartCartCountTest {

    @After
    fun restoreClient() {
        // The API client is a shared singleton, so the stub client would stay in place for later
        // tests unless it is restored here.
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun anAddedProductIsPostedToItsCartAndTheCountIsFetchedAgain() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        val posted = mutableListOf<String>()
        // The interceptor never calls proceed: every request is answered here with status 200, so
        // nothing goes to the network.
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val path = request.url.encodedPath
            val body = when (path) {
                "/api/paymentService/v1/carts/2" -> {
                    // Copies the request body into an okio Buffer to read it as UTF-8 text. The
                    // cart POST is expected to carry a body.
                    val sent = Buffer().also { request.body!!.writeTo(it) }.readUtf8()
                    // The interceptor may run on a thread other than the test's, so the list is
                    // locked.
                    synchronized(posted) { posted.add(sent) }
                    """{"status":"ok"}"""
                }
                // The GraphQL service's answers carry their payload under "data"; this payload has its own.
                "/web/sas/v1/ajax/sasCartCount" ->
                    """{"data":{"data":{"shopping":{"total":3},"shpStore":{"total":2}}}}"""
                else -> """{"token":"tk"}"""
            }
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json(body)).build()
        }.build())

        // Clears the cached cart first, so a total of 5 can only come from the count fetched after
        // adding.
        val cart = ECDataCacheManager.getInstance().cartLiveData.apply { value = null }
        val viewModel = AddToCartViewModel(AddToCartRepository())
        val result = runBlocking {
            viewModel.addShoppingProductToCart(2, AddToCartRequest.fromProduct("1000001", null))
        }

        assertTrue(result!!.isOk)
        assertEquals(1, posted.size)
        // The product id goes out as a JSON number, followed by quantity 1. On failure the whole
        // posted body is printed.
        assertTrue(posted[0], posted[0].contains("\"productBundleId\":1000001,\"quantity\":1"))
        // Polls up to 500 times with 10 ms sleeps, about five seconds, running queued main-thread
        // work on each turn. The expected total is 3 shopping plus 2 store, which is 5.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cart.value?.totalCount == 5) break
            Thread.sleep(10)
        }
        assertEquals(5, cart.value?.totalCount)
    }
}

private fun json(text: String) = text.toResponseBody("application/json".toMediaType())
