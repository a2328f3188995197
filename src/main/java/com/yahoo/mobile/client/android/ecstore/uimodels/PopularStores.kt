/*
 * Turns L1SubCategories into a named list of popular stores; parse needs a non-empty category name
 * and keeps only entries whose store is set.
 */
package com.yahoo.mobile.client.android.ecstore.uimodels

import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * L1SubCategories wrapper for popular stores
 */
class PopularStores(
    @JvmField
    val categoryName: String? = null,
    @JvmField
    val stores: List<L1SubCategories.PopularStore>? = null
) {
    companion object {
        @JvmStatic
        fun parse(l1SubCategories: L1SubCategories?): PopularStores? {
            val category = l1SubCategories?.category
            if (category?.name?.isNotEmpty() == true) {
                val storesWithDetail = l1SubCategories?.popularStores?.filter {
                    it.store != null
                } ?: return null
                return PopularStores(category.name, storesWithDetail)
            }
            return null
        }
    }
}
