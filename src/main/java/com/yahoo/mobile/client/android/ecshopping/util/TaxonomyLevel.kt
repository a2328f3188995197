package com.yahoo.mobile.client.android.ecshopping.util

/**
 * Taxonomy Level
 * 1: LEVEL_ONE
 * 2: LEVEL_TWO
 * 3 or deeper: OTHERS
 */
enum class TaxonomyLevel(var categoryId: String? = null, var categoryName: String? = null) {

    /**
     * Enum constants are singletons, so these vars are shared app-wide.
     */
    LEVEL_ONE,
    LEVEL_TWO,
    OTHERS;
}
