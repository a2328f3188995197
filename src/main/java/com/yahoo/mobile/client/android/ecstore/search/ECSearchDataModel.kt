package com.yahoo.mobile.client.android.ecstore.search

import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel
import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel.SortType

/**
 * The criteria of a paged product or voucher listing: the page (start is 1-based), what to search
 * (keyword, stores, categories, the source), the sort and filters, and for vouchers their status
 * and expiry range (epoch milliseconds).
 */
class ECSearchDataModel {

    enum class SourceType {
        DEFAULT,
        TOPIC
    }

    enum class VoucherFilterType {
        AVAILABLE,
        USED,
        INVALID
    }

    var start: Int = 1
    var count: Int = 20
    var sourceType: SourceType = SourceType.DEFAULT
    var searchKeyword: String? = null
    var storeIdList: List<String>? = null
    var categoryIdList: List<String>? = null
    var filterDataModel: FilterDataModel? = null
    var searchStrategy: ECSearchProductStrategy? = null
    var voucherFilterType: VoucherFilterType? = null
    var expiredTimeStart: Long = 0
    var expiredTimeEnd: Long = 0

    /**
     * A single category, as a one-item category list.
     */
    var categoryId: String?
        get() = categoryIdList?.firstOrNull()
        set(value) {
            categoryIdList = value?.let { listOf(it) }
        }

    /**
     * The query of the search: only what is set goes in. Relevance is the server's own order, so
     * it sends no sort unless the search is not relevance ranked (then it ranks by sales). Price
     * bounds go in when they narrow the default range.
     */
    fun getSearchFilters(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["start"] = start.toString()
        params["count"] = count.toString()
        searchKeyword?.takeIf { it.isNotEmpty() }?.let { params["keyword"] = it }
        storeIdList?.takeIf { it.isNotEmpty() }?.let { params["storeIds"] = it.joinToString(",") }
        categoryIdList?.takeIf { it.isNotEmpty() }?.let { params["categoryIds"] = it.joinToString(",") }
        filterDataModel?.let { filter ->
            val sort = when (filter.sortType) {
                SortType.SORT_TYPE_SALERANK -> "salerank" to "desc"
                SortType.SORT_TYPE_LOWEST -> "price" to "asc"
                SortType.SORT_TYPE_HIGHEST -> "price" to "desc"
                SortType.SORT_TYPE_RELATIVENESS ->
                    if (searchStrategy?.isRelevanceRanked == false) "salerank" to "desc" else null
            }
            sort?.let {
                params["sortBy"] = it.first
                params["sortOrder"] = it.second
            }
            if (filter.minPrice > FilterDataModel.DEFAULT_MINVALUE) params["minPrice"] = filter.minPrice.toString()
            if (filter.maxPrice < FilterDataModel.DEFAULT_MAXVALUE) params["maxPrice"] = filter.maxPrice.toString()
            filter.filters.forEach { params[it.key] = "1" }
        }
        return params
    }
}
