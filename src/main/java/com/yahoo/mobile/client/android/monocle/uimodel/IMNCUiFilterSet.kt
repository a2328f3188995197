package com.yahoo.mobile.client.android.monocle.uimodel

/**
 * updateFilter adds by default. Callers pass false to remove a filter.
 */
interface IMNCUiFilterSet {

    fun copyFrom(filterSet: IMNCUiFilterSet)
    fun findSelection(ids: List<Int>): Int?
    fun updateFilter(id: Int, name: String, isAdd: Boolean = true)
    fun getData(type: MNCUiFilter.Type): List<MNCUiFilter>
    fun isActivated(id: Int): Boolean
    fun hasSort(id: Int): Boolean

    /** The set's price range, if it holds one. */
    val priceRange: MNCUiFilter?
        get() = getData(MNCUiFilter.Type.PriceRange).firstOrNull()
}

/** The price range of a filter set, if it holds one. */
fun getPriceRange(filterSet: IMNCUiFilterSet): MNCUiFilter? = filterSet.priceRange
