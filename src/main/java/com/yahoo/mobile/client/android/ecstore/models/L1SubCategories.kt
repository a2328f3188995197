/*
 * Groups a category, its sub-categories and popular store entries, where each entry pairs an id,
 * link and title with an ECStore; every field may be null.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class L1SubCategories(

    @JvmField
    val popularStores: List<PopularStore>? = null,
    @JvmField
    val category: Category? = null,
    @JvmField
    val subCategories: SubCategories? = null

) {

    data class PopularStore(
        @JvmField
        val storeId: String? = null,
        @JvmField
        val link: String? = null,
        @JvmField
        val title: String? = null,
        @JvmField
        val store: ECStore? = null
    )
}
