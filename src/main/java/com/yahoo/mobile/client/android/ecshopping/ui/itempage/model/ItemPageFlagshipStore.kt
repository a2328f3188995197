/*
 * Copies a brand store's category level, category id and module id into an item-page model through
 * from. The values are copied as they are, with no check or filtering.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore
import kotlin.jvm.JvmField

class ItemPageFlagshipStore(
        @JvmField val categoryLevel: Int,
        @JvmField val categoryId: Int,
        @JvmField val moduleId: String
) {
    companion object {
        @JvmStatic
        fun from(brandStore: ECBrandStore): ItemPageFlagshipStore {
            return ItemPageFlagshipStore(
                    brandStore.categoryLevel,
                    brandStore.categoryId,
                    brandStore.moduleId
            )
        }
    }
}
