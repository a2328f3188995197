/*
 * Holds one shared list of products chosen for comparison, capped at four. Every add, remove or
 * clear sends a local broadcast so that receivers can resync. An add is ignored without notice
 * when the list is full, the product is already present by equals, or the product lacks an id or
 * image url.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

object MNCProductsComparisonManager {
    private const val MAX_SIZE = 4
    private val comparisonProducts =
            mutableListOf<MNCProduct>()

    private fun requestProductsComparisonSync() {
        LocalBroadcastManager.getInstance(ContextRegistry.getApplicationContext())
                .sendBroadcast(Intent("action_request_comparsion_products"))
    }

    fun addProduct(product: MNCProduct) {
        if (!isReachLimitedSize() &&
                !comparisonProducts.contains(product) &&
                isValid(product)) {
            comparisonProducts.add(product)
            requestProductsComparisonSync()
        }
    }

    fun clear() {
        comparisonProducts.clear()
        requestProductsComparisonSync()
    }

    val productCount get() = comparisonProducts.size

    val productIds get() = comparisonProducts.map { it.id }

    /**
     * Returns a new list of at most MAX_SIZE items; addProduct already keeps the list within that
     * size.
     */
    val products get() = comparisonProducts.take(MAX_SIZE)

    fun isEmpty() = comparisonProducts.isEmpty()

    fun isProductContains(product: MNCProduct) = comparisonProducts.contains(product)

    fun isReachLimitedSize() = comparisonProducts.size >= MAX_SIZE

    fun isValid(product: MNCProduct) = product.id.isNotEmpty() && !product.defaultImageUrl.isNullOrEmpty()

    fun removeProduct(product: MNCProduct) {
        // The broadcast goes out even when the product was not in the list.
        comparisonProducts.remove(product)
        requestProductsComparisonSync()
    }

    // Data must be fetched when any product lacks its title, delivery types or filter tags.
    fun shouldFetchData() = comparisonProducts.any {
        it.title.isNullOrEmpty() || it.deliveryTypes.isNullOrEmpty() || it.filterTags.isNullOrEmpty()
    }
}
