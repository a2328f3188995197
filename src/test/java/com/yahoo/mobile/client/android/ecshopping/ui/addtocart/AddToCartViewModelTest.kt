/*
 * Checks that the add-to-cart view model reuses the product it loaded last. It uses a repository
 * stub that records each id it returns a product for, and returns null for "missing".
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * The add-to-cart sheet loads the product it shows once: asking again for the same product takes the loaded
 * one, another product (or a miss) asks the server again.
 */
class AddToCartViewModelTest {

    @Test
    fun theShownProductIsLoadedOnce() = runBlocking {
        val asked = mutableListOf<String>()
        val viewModel = AddToCartViewModel(object : IAddToCartRepository {
            override suspend fun getShoppingProduct(productId: String) =
                if (productId == "missing") null else Product().apply { id = productId }.also { asked += productId }
            override suspend fun addShoppingProductToCart(shippingId: Int, request: AddToCartRequest) = AddToCartResult()
            override suspend fun getStoreProduct(productId: String): ESProductItem? = null
            override suspend fun addStoreProductToCart(request: StoreAddToCartRequest) = ESResult()
        })

        val first = viewModel.loadShoppingProduct("p1")
        assertSame(first, viewModel.loadShoppingProduct("p1"))
        viewModel.loadShoppingProduct("p2")
        viewModel.loadShoppingProduct("missing")
        viewModel.loadShoppingProduct("p2")
        // p1 is asked once and then reused. p2 is loaded, then replaced by the miss on "missing",
        // so the next p2 is asked for again, which gives p1, p2, p2.
        assertEquals(listOf("p1", "p2", "p2"), asked)
    }
}
