package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient

/**
 * Loads what the product page shows of a product (its details with the promotions, coupons, point
 * activities and reviews around it); a failed load gives null.
 */
class ProductItemViewModel : ViewModel() {

    suspend fun loadItemPageProduct(productId: String): ItemPageProduct? =
        runCatching { ECStoreClient.getItemPageProduct(productId) }.getOrNull()
}
