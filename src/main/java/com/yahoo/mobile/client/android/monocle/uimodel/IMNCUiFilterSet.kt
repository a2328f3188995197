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
}
