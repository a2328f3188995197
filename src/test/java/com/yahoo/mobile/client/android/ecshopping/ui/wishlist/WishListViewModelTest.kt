/*
 * Signs in, then answers calls with an interceptor. The collection-service products path gets a
 * two-product list for GET and an empty 204 for any other method. Every other path gets a token
 * JSON. Each products call is recorded as method, cookie prefix and query without the auth token.
 * The test loads the list, removes one product, adds another through ECShoppingClient, checks the
 * cached ids, and finally checks the exact sequence of calls.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import android.os.Looper
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The signed-in wish list: its products are listed newest first under a count header; removing one asks the
 * collection service to delete it and the list and count follow; the heart of a product adds it (shopping or store
 * product told apart by its id).
 */
@RunWith(RobolectricTestRunner::class)
class WishListViewModelTest {

    @After
    fun restoreClient() {
        // Puts the default ECHttpClient back on the shared API client after each test.
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun wishListIsListedAndProductsAreRemovedAndAdded() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        val asked = mutableListOf<String>()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val products = request.url.encodedPath == "/api/collectionService/v1/products"
            // The entry keeps the Cookie header up to ";A1=" and drops an "authToken=…&" pair from
            // the query. For example: "GET Y=v=1&n=jo;T=z=1&a=jo
            // offset=0&limit=20&sort=-createdTs". The !! throw inside the interceptor if a
            // products call has no Cookie header or no query.
            if (products) synchronized(asked) { asked.add("${request.method} ${request.header("Cookie")!!.substringBefore(";A1=")} " +
                request.url.query!!.replace(Regex("authToken=[^&]*&"), "")) }
            val answer = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            when {
                // DELETE and POST get 204 with an empty body.
                products && request.method != "GET" -> answer.code(204).body("".toResponseBody(null))
                products -> answer.body(json("""{"products":[{"id":"1000001","title":"Kettle"},{"id":"p1234567","title":"Lamp"}],""" +
                        """"nextOffset":0,"resultsTotal":2}"""))
                else -> answer.body(json("""{"token":"tk"}"""))
            }.build()
        }.build())

        val viewModel = WishListViewModel()
        viewModel.loadWishProducts()
        val looper = shadowOf(Looper.getMainLooper())
        // Polls up to 500 rounds; == false keeps waiting while the value is still null, and stops
        // once no Loading entry remains.
        for (i in 0 until 500) {
            looper.idle()
            if (viewModel.displayUiModels.value?.contains(WishListUiModel.Loading) == false) break
            Thread.sleep(10)
        }
        // toList takes a copy, so listed keeps these entries for the comparisons below.
        val listed = viewModel.displayUiModels.value!!.toList()
        // drop(1) skips the header; the items keep the server's order.
        assertEquals(listOf("Kettle", "Lamp"), listed.drop(1).map { (it as WishListUiModel.Item).product.title })
        assertEquals(WishListUiModel.Header(2), listed[0])

        // removeWishProduct suspends, so runBlocking waits for it. Removing the numeric id 1000001
        // is recorded below as a DELETE with storeType=YAHOO.
        assertTrue(runBlocking { viewModel.removeWishProduct(listed[1] as WishListUiModel.Item) })
        // The header count drops from 2 to 1, and the remaining item is the same Lamp entry as
        // before.
        assertEquals(listOf(WishListUiModel.Header(1), listed[2]), viewModel.displayUiModels.value)

        // blockingGet waits for the add. The "p"-prefixed id is recorded below as a POST with
        // storeType=STORE.
        assertTrue(ECShoppingClient.getInstance().addProductToWishList("p7654321").blockingGet().isOk)
        // Runs the main looper so the cache's LiveData holds the updated id list.
        looper.idle()
        val ids = ECDataCacheManager.getInstance().wishListProductIdListLiveData.value!!
        assertTrue(ids.contains("p7654321"))
        assertFalse(ids.contains("1000001"))
        // This is the cookie prefix the signed-in environment sends.
        val cookies = "Y=v=1&n=jo;T=z=1&a=jo"
        assertEquals(listOf("GET $cookies offset=0&limit=20&sort=-createdTs",
            "DELETE $cookies storeType=YAHOO&productId=1000001",
            "POST $cookies storeType=STORE&productId=p7654321"), asked)
    }
}

/**
 * File-level helper shared by the interceptor's JSON answers.
 */
private fun json(text: String) = text.toResponseBody("application/json".toMediaType())
