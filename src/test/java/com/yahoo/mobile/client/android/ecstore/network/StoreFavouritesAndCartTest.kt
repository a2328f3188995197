/*
 * Backs the GraphQL fake with three in-memory lists: followed stores, collected products and cart
 * entries. Each client call changes or reads one of them. A change succeeds only when its
 * variables carry the crumb c1, which the crumb query hands out, and the list update itself
 * succeeds. So the test shows both that the crumb is sent and that adds and removes take effect.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in user's favourites and cart: each change carries the user's cookies and the crumb fetched for it; a
 * followed store and a collected product are then listed and can be removed again; a product's spec goes into the
 * cart, and a change that the server refuses is reported as failed.
 */
@RunWith(RobolectricTestRunner::class)
class StoreFavouritesAndCartTest {

    @Test
    fun favouritesAreAddedListedAndRemovedAndTheCartTakesASpec() = runBlocking {
        val stores = mutableListOf<String>()
        val products = mutableListOf<String>()
        val cart = mutableListOf<String>()
        // Builds the status envelope that change queries answer with. The checks below show the
        // client reading ok as success and fail as failure.
        fun status(ok: Boolean) = """{"Response":{"Status":"${if (ok) "ok" else "fail"}"}}"""
        StoFakeGraphQL.answer { query, v ->
            val id = v["storeId"]?.asString ?: v["productId"]?.asString
            val crumbed = v["storeCrumb"]?.asString == "c1"
            when (query) {
                "storeCrumb" -> """{"crumb":"c1","ok":true}"""
                "insertStoreCollection" -> """{"data":{"addStoreSellerCollection":${status(crumbed && stores.add(id!!))}}}"""
                "deleteStoreCollection" -> """{"data":{"removeStoreSellerCollection":${status(crumbed && stores.remove(id))}}}"""
                "appStoreCollectionList" -> """{"data":{"collections":{"total":${stores.size},"collection":[${stores.joinToString { """{"storeId":"$it"}""" }}]}}}"""
                "insertProductCollection" -> """{"data":{"addStoreProductCollection":${status(crumbed && products.add(id!!))}}}"""
                "deleteProductCollection" -> """{"data":{"removeStoreProductCollection":${status(crumbed && products.remove(id))}}}"""
                "appProductCollectionList" -> """{"data":{"collections":{"total":${products.size},"collection":[${products.joinToString { """{"productId":"$it"}""" }}]}}}"""
                "insertCartItem" -> """{"data":{"addStoreCart":${status(crumbed && v["specId"].asString != "9" && cart.add("${v["productId"].asString}/${v["specId"].asString}"))}}}"""
                else -> null
            }
        }
        // Signing in happens before the first change call.
        ShpTestEnvironment.signIn()

        assertTrue(ECStoreClient.insertStoreIntoCollection("cottonday")!!.isOk)
        assertEquals(listOf("cottonday"), ECStoreClient.getStoreCollections(1, 20, true)!!.storeIds)
        assertTrue(ECStoreClient.deleteStoreFromCollection("cottonday"))
        // After the removal the list is empty, so total, taken from stores.size, reads 0.
        assertEquals(0, ECStoreClient.getStoreCollections(1, 20, true)!!.total)

        assertTrue(ECStoreClient.insertProductIntoCollection("p100101")!!.isOk)
        assertEquals(listOf("p100101"), ECStoreClient.getProductCollections(null, 1, 20)!!.getProducts().map { it.productId })
        assertTrue(ECStoreClient.deleteProductFromCollection("p100101"))
        // The second removal finds nothing in the list, so the fake answers fail and the client
        // returns false.
        assertFalse(ECStoreClient.deleteProductFromCollection("p100101"))

        assertTrue(ECStoreClient.insertItemIntoCart("cottonday", "0", "p100101", "4", null))
        // The refused spec leaves the cart untouched, so only p100101/4 is left below.
        assertFalse(ECStoreClient.insertItemIntoCart("cottonday", "0", "p100101", "9", null))
        assertEquals(listOf("p100101/4"), cart)
    }
}
