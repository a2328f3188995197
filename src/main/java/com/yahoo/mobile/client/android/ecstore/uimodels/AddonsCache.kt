/*
 * Keeps addons alongside their product-ID string; hasProductIds matches by equality, so two nulls
 * match.
 */
package com.yahoo.mobile.client.android.ecstore.uimodels

import com.yahoo.mobile.client.android.ecstore.models.Addons

data class AddonsCache(
    val productIds: String?,
    val addons: Addons?
) {
    fun hasProductIds(productIds: String?): Boolean {
        return this.productIds == productIds
    }
}
