package com.yahoo.mobile.client.android.ecstore.ui.productfilter

import java.util.EnumSet

/**
 * Sort, price range and filter state of a product listing search (see ECSearchDataModel).
 */
class FilterDataModel private constructor(val mode: Int) {

    enum class SortType {
        SORT_TYPE_RELATIVENESS,
        SORT_TYPE_SALERANK,
        SORT_TYPE_LOWEST,
        SORT_TYPE_HIGHEST
    }

    /**
     * Each filter is sent as its [key] set to "1" (the key is the topic category's field name).
     */
    enum class FilterType(val key: String) {
        FILTER_TYPE_CVSPICK("item_cvsship"),
        FILTER_TYPE_CCZEROINT("item_card0"),
        FILTER_TYPE_CCINSTALL("item_cardturns"),
        FILTER_TYPE_HASSTOCK("item_shipnow"),
        FILTER_TYPE_ISSUPERIOR("item_whitestore")
    }

    var sortType: SortType = SortType.SORT_TYPE_RELATIVENESS
    var minPrice: Int = DEFAULT_MINVALUE
    var maxPrice: Int = DEFAULT_MAXVALUE
    var filters: EnumSet<FilterType> = EnumSet.noneOf(FilterType::class.java)

    companion object {
        const val IN_CATEGORY = 0
        const val IN_SEARCH = 1
        const val DEFAULT_MINVALUE = 0
        const val DEFAULT_MAXVALUE = 100000

        /**
         * Relevance sort, the full price range and no filters.
         */
        @JvmStatic
        fun getDefaultFilterDataModel(mode: Int): FilterDataModel = FilterDataModel(mode)
    }
}
