/*
 * Keeps freebies alongside their product-ID string; hasProductIds matches by equality, so two
 * nulls match.
 */
package com.yahoo.mobile.client.android.ecstore.uimodels

import com.yahoo.mobile.client.android.ecstore.models.Freebies

data class FreebiesCache(
    val productIds: String?,
    val freebies: Freebies?
) {
    fun hasProductIds(productIds: String?): Boolean {
        return this.productIds == productIds
    }
}
