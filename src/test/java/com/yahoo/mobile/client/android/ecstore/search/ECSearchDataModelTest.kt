package com.yahoo.mobile.client.android.ecstore.search

import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.EnumSet

/**
 * A product listing's query holds only what is set: relevance sends no sort unless the search is
 * not relevance ranked, prices only when they narrow the range, each filter as its key.
 */
class ECSearchDataModelTest {

    @Test
    fun queryHoldsOnlyWhatIsSet() {
        val model = ECSearchDataModel().apply {
            filterDataModel = FilterDataModel.getDefaultFilterDataModel(FilterDataModel.IN_CATEGORY)
            searchKeyword = "tea"
            categoryId = "c1"
            searchStrategy = ECSearchProductStrategy(true)
        }
        assertEquals(mapOf("start" to "1", "count" to "20", "keyword" to "tea", "categoryIds" to "c1"), model.getSearchFilters())

        model.searchStrategy = ECSearchProductStrategy(false)
        assertEquals("salerank", model.getSearchFilters()["sortBy"])

        model.filterDataModel!!.apply {
            sortType = FilterDataModel.SortType.SORT_TYPE_LOWEST
            minPrice = 100
            filters = EnumSet.of(FilterDataModel.FilterType.FILTER_TYPE_CVSPICK)
        }
        val filters = model.getSearchFilters()
        assertEquals("price", filters["sortBy"])
        assertEquals("asc", filters["sortOrder"])
        assertEquals("100", filters["minPrice"])
        assertFalse(filters.containsKey("maxPrice"))
        assertEquals("1", filters["item_cvsship"])
    }
}
