/*
 * Holds the filter selections for a partner price-comparison screen as one mutable list per filter
 * type (sort, price range, excluded keyword, provider), plus a SparseBooleanArray of activation
 * flags keyed by top-level filter id. Changes flow through updateFilter, which picks the list with
 * getMutableData and hands it to addOrRemove. There the form type from PartnerFilterConfigRegistry
 * decides whether the list is replaced or appended to, and which flag is stored. deepCopy
 * round-trips through a Parcel, copyFrom overwrites the lists and merges flags from another
 * instance, and isSameAs compares the lists type by type.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray

import androidx.core.util.forEach
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isNotSameAs
import com.yahoo.mobile.client.android.monocle.uimodel.removeFilter

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so deepCopy carries the four lists and
 * activatedMap and nothing else.
 */
@Parcelize
data class MNCPartnerUiFilterSet(
    private val _sorts: MutableList<MNCUiFilter> = mutableListOf(),
    private val _priceRanges: MutableList<MNCUiFilter> = mutableListOf(),
    private val _excludedKeywords: MutableList<MNCUiFilter> = mutableListOf(),
    private val _providers: MutableList<MNCUiFilter> = mutableListOf(),
    private val activatedMap: SparseBooleanArray = SparseBooleanArray()
): IMNCUiFilterSet, Parcelable {

    val sorts: List<MNCUiFilter>
        get() = _sorts

    val providers: List<MNCUiFilter>
        get() = _providers

    /**
     * Only the first entry is exposed; addOrRemove clears before adding a price range, but
     * addDefaultFilter can append more.
     */
    override val priceRange: MNCUiFilter?
        get() = _priceRanges.firstOrNull()

    val excludeKeywords: MNCUiFilter?
        get() = _excludedKeywords.firstOrNull()

    private fun addOrRemove(
        listToUpdate: MutableList<MNCUiFilter>,
        filter: MNCUiFilter,
        isAdd: Boolean
    ) {
        // The flag key comes from the filter's type, not its id, so isActivated must be asked with
        // that type-level id.
        val topLevelId = FilterConfigUtils.getActivatedIdByType(filter.type)
        if (isAdd) {
            var clean = false
            var addToList = false
            var selected = false
            // For a PriceRange holding the default range, the list is cleared and the filter
            // added, but the flag is stored as false. Adding the same MultipleChoice filter twice
            // leaves one entry with the flag true. Any other form type leaves the list untouched
            // but still stores false.
            when (PartnerFilterConfigRegistry.getFormType(filter.type)) {
                FilterFormType.SingleChoice,
                FilterFormType.TextInput -> {
                    clean = true
                    selected = true
                    addToList = true
                }
                FilterFormType.PriceRange -> {
                    clean = true
                    selected = !filter.isDefaultPriceRange()
                    addToList = true
                }
                FilterFormType.MultipleChoice -> {
                    selected = true
                    clean = false
                    addToList = !listToUpdate.hasFilter(filter)
                }
                else -> {}
            }
            if (clean) listToUpdate.clear()
            if (addToList) listToUpdate.add(filter)
            activatedMap.put(topLevelId, selected)
        }
        else {
            // The flag follows what remains, so removing one of two providers keeps it true.
            listToUpdate.removeFilter(filter)
            activatedMap.put(topLevelId, listToUpdate.isNotEmpty())
        }
    }

    fun addDefaultFilter(newFilter: MNCUiFilter) {
        // Appends without clearing and without touching activatedMap, so defaults never mark a
        // filter as activated.
        getMutableData(newFilter.type).add(newFilter)
    }

    /**
     * Empties every list but keeps the activation flags.
     */
    fun clearAll() {
        MNCUiFilter.Type.values().forEach { type ->
            getMutableData(type).clear()
        }
    }

    override fun updateFilter(id: Int, name: String, isAdd: Boolean) {
        val filter = MNCUiFilter.buildUiFilter(id) { this.name = name }
        updateFilter(filter, isAdd)
    }

    // adds or removes the filter in the list of its type
    @JvmOverloads
    fun updateFilter(filter: MNCUiFilter, isAdd: Boolean = true) {
        addOrRemove(getMutableData(filter.type), filter, isAdd)
    }

    override fun isActivated(id: Int): Boolean {
        // Ids that were never stored read as false.
        return activatedMap.get(id, false)
    }

    override fun hasSort(id: Int): Boolean {
        return _sorts.any { it.id == id }
    }

    override fun copyFrom(filterSet: IMNCUiFilterSet) {
        // Any other IMNCUiFilterSet implementation is ignored and leaves this set unchanged.
        if (!(filterSet is MNCPartnerUiFilterSet)) return
        MNCUiFilter.Type.values().forEach { type ->
            getMutableData(type).apply {
                clear()
                addAll(filterSet.getData(type))
            }
        }

        // Flags are merged, not replaced: keys present only in this map keep their values.
        val sparseArray = filterSet.activatedMap
        sparseArray.forEach { key, value ->
            activatedMap.put(key, value)
        }
    }

    @Suppress("DEPRECATION")
    fun deepCopy(): MNCPartnerUiFilterSet {
        // The data position must be rewound to 0 before readValue, and the parcel is recycled only
        // after the copy is read.
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        parcel.setDataPosition(0)
        val savedState: MNCPartnerUiFilterSet = parcel.readValue(MNCPartnerUiFilterSet::class.java.classLoader) as MNCPartnerUiFilterSet
        parcel.recycle()
        return savedState
    }

    /**
     * Present current sort with a number of selected options by sortOptionHashCodes's index
     * @return the selected option's zero base index
     * null if not found
     */
    override fun findSelection(sortOptionHashCodes: List<Int>): Int? {
        // Checks sorts in list order and returns the first hit. With sorts [B] and hash codes [A,
        // B, C], the result is 1.
        sorts.forEach { sort ->
            val index = sortOptionHashCodes.indexOf(sort.id)
            if (index >= 0) return index
        }
        return null
    }

    /**
     * This setter and the three below replace a list's contents and leave activatedMap unchanged.
     */
    fun setSort(filter: MNCUiFilter) {
        _sorts.clear()
        _sorts.add(filter)
    }

    fun setPriceRange(priceRange: MNCUiFilter) {
        _priceRanges.clear()
        _priceRanges.add(priceRange)
    }

    fun setProviders(providers: List<MNCUiFilter>) {
        _providers.clear()
        _providers.addAll(providers)
    }

    fun setExcludedKeywords(excludedKeywords: MNCUiFilter) {
        _excludedKeywords.clear()
        _excludedKeywords.add(excludedKeywords)
    }

    /**
     * Leaves price range and providers empty and keeps the activation flags; it returns this so
     * createDefaultFilterSet can chain the call.
     */
    fun resetToDefault(): MNCPartnerUiFilterSet {
        clearAll()
        setSort(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_price_asc) {
            name = string(R.string.ymnc_filter_sort_price)
        })
        setExcludedKeywords(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_excluded_keyword) {
            value = ""
        })
        return this
    }

    /**
     * Any other type gets a fresh throwaway list, so writes to it are lost and reads of it are
     * empty.
     */
    private fun getMutableData(type: MNCUiFilter.Type): MutableList<MNCUiFilter> {
        return when (type) {
            MNCUiFilter.Type.Sort -> _sorts
            MNCUiFilter.Type.PriceRange -> _priceRanges
            MNCUiFilter.Type.Provider -> _providers
            MNCUiFilter.Type.ExcludedKeyword -> _excludedKeywords
            else -> mutableListOf()
        }
    }

    /**
     * Returns a copy, so callers cannot change the set through it.
     */
    override fun getData(type: MNCUiFilter.Type): List<MNCUiFilter> {
        return getMutableData(type).toList()
    }

    /**
     * Only the lists count, not activatedMap, so a set after resetToDefault is not empty.
     */
    fun isEmpty(): Boolean {
        MNCUiFilter.Type.values().forEach { type ->
            if (getData(type).isNotEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Compares the filters of every type that is not in excludeTypes
     */
    fun isSameAs(other: MNCPartnerUiFilterSet, excludeTypes: Set<MNCUiFilter.Type>): Boolean {
        MNCUiFilter.Type.values().forEach { type ->
            if (type !in excludeTypes) {
                // isSameSection holds the isNotSameAs result; true means the section differs and
                // makes the whole comparison false. Types without a branch count as equal.
                val isSameSection = when (type) {
                    MNCUiFilter.Type.Sort -> {
                        _sorts.isNotSameAs(other._sorts)
                    }
                    MNCUiFilter.Type.PriceRange -> {
                        _priceRanges.isNotSameAs(other._priceRanges)
                    }
                    MNCUiFilter.Type.ExcludedKeyword -> {
                        _excludedKeywords.isNotSameAs(other._excludedKeywords)
                    }
                    MNCUiFilter.Type.Provider -> {
                        _providers.isNotSameAs(other._providers)
                    }
                    else -> {
                        false
                    }
                }
                if (isSameSection) {
                    return false
                }
            }
        }
        return true
    }

    companion object {
        private const val DEFAULT_MIN_PRICE = 1
        private const val DEFAULT_MAX_PRICE = 100000

        @JvmStatic
        fun createDefaultFilterSet(): MNCPartnerUiFilterSet {
            // Builds a new instance with the default sort and an empty excluded keyword.
            return MNCPartnerUiFilterSet().resetToDefault()
        }
    }
}
