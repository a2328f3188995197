/*
 * Loads shopping or store products for an add-to-cart flow through the injected repository, and
 * passes add-to-cart requests to it unchanged. One cache slot holds the last product loaded, of
 * either kind. Loading one kind replaces the other, and loading the same id again skips the
 * repository.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest

class AddToCartViewModel(val repository: IAddToCartRepository) : ViewModel() {
    /**
     * Holds either a Product or an ESProductItem. A null result from the repository is also
     * stored, which empties the cache.
     */
    private var cacheProduct: Any? = null
    suspend fun loadShoppingProduct(productId: String): Product? {
        (cacheProduct as? Product)?.let {
            if (productId == it.id) {
                return it
            }
        }
        val product = repository.getShoppingProduct(productId)
        cacheProduct = product
        return product
    }

    suspend fun addShoppingProductToCart(shoppingId: Int, request: AddToCartRequest): AddToCartResult? {
        return repository.addShoppingProductToCart(shoppingId, request)
    }

    suspend fun loadStoreProduct(productId: String): ESProductItem? {
        (cacheProduct as? ESProductItem)?.let {
            // A cached store item whose product is null never matches, so it is always fetched
            // again.
            if (productId == it.product?.productId) {
                return it
            }
        }
        val productItem = repository.getStoreProduct(productId)
        cacheProduct = productItem
        return productItem
    }

    suspend fun addStoreProductToCart(request: StoreAddToCartRequest): ESResult? {
        return repository.addStoreProductToCart(request)
    }
}
