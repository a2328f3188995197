/*
 * Paging sizes, the first page number, the feebee link prefix and the partner id used by price
 * comparison search.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison

object PriceCompareConstants {

    // SRP Configurations
    internal const val SRP_HOT_PRODUCTS_PAGE_SIZE = 20

    internal const val SRP_PRODUCT_PAGE_SIZE = 20

    /**
     * Result pages are counted from 1.
     */
    const val SRP_START_PAGE = 1

    internal const val FEEBEE_URL = "https://feebee.com.tw/?utm_source=yahoo&utm_medium="

    // Partner IDs
    const val PARTNER_FEEBEE = "feebee"

}
