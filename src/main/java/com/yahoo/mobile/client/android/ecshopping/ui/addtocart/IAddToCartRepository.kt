/*
 * Declares the suspending data calls the add-to-cart view model makes. Fetching a shopping or
 * store product by id may yield null. Submitting an add-to-cart request of either kind returns a
 * non-null result.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest

interface IAddToCartRepository {
    suspend fun getShoppingProduct(productId: String): Product?
    suspend fun addShoppingProductToCart(shippingId: Int, request: AddToCartRequest): AddToCartResult
    suspend fun getStoreProduct(productId: String): ESProductItem?
    suspend fun addStoreProductToCart(request: StoreAddToCartRequest): ESResult
}
