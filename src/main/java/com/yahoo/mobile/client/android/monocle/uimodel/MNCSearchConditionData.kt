package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

fun MNCSearchConditionData.getMetroLocationCity(): String? = metroLocation?.city

fun MNCSearchConditionData.getMetroLocationDistrict(): String? = metroLocation?.district

val MNCSearchConditionData.hasUserGpsLocation: Boolean
    get() = (gpsLocation != null) && (metroLocation != null)

/**
 * 是否有搜索 (Category or Cluster)
 */
fun MNCSearchConditionData.shouldDisplayCategoryLabel(): Boolean =
    hasCategory || (hasCluster && !hasKeyword)

/**
 * False only when a cluster is set with no keyword and no category.
 */
fun MNCSearchConditionData.shouldDisplayClusterSelector(): Boolean =
    hasCategory || (!hasCluster || hasKeyword)

/**
 * 是否有選 MetroExpress
 */
fun MNCSearchConditionData.isFilterByMetroExpress(): Boolean =
    filterSet.hasShipment(R.id.ymnc_filter_shipment_metro)

/**
 * 是否是依照到期時間由近到遠排序
 */
fun MNCSearchConditionData.isTimeLeftAsc(): Boolean =
    filterSet.hasSort(R.id.ymnc_filter_sort_end_time)

internal fun MNCSearchConditionData.isActivatedDefaultSort(): Boolean {
    val defaultSortId = MonocleEnvironment.appProperty.filterBarConfig.defaultMerchantSortId
    return filterSet.hasSort(defaultSortId)
}

/**
 * Ui Filter 組成的 String 是否有異動
 */
fun MNCSearchConditionData.isFilterChanged() =
    MNCUiFilterSet().apply { resetToDefault(this@isFilterChanged) }
        .stringFilters() != filterSet.stringFilters()

/**
 * Ui Filter 組成的 String 是否在排除 sortType 後有異動
 */
internal fun MNCSearchConditionData.isFilterChangedExceptSortType(): Boolean {
    // Sort options are stripped from both the default and current strings, so a change that only
    // touches sorting is not reported.
    val defaultFilter = MNCUiFilterSet().apply { resetToDefault(this@isFilterChangedExceptSortType) }
    // replace removes every occurrence of the sort substring, not just one at a fixed position.
    val defaultFilterExceptTypeSort = defaultFilter
        .stringFilters()
        .replace(
            defaultFilter.stringFilters(type = MNCUiFilter.Type.Sort), ""
        )
    val currentFilterExceptTypeSort = filterSet
        .stringFilters()
        .replace(
            filterSet.stringFilters(type = MNCUiFilter.Type.Sort), ""
        )
    return currentFilterExceptTypeSort != defaultFilterExceptTypeSort
}

fun MNCSearchConditionData.setLimit(limit: Int) {
    this.limit = limit
}

fun MNCSearchConditionData.setOffset(offset: Int) {
    this.offset = offset
}

internal fun MNCSearchConditionData.addCustomFiltersForFilterDialog(searchResult: MNCSearchResult) {
    val customFilterOptions = uiSpec.customFilterOptions.toMutableList()
    val searchEventTags = searchResult.events
        .filter { it.isEventTagging() || it.isShipCode() }
    // Only the first event tag is always offered. The activated tag below is added only if it
    // differs from that one, giving at most two event filters.
    searchEventTags.firstOrNull()?.let { event ->
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(event.tag, event.filterValue)
        }
        // contains relies on MNCUiFilter equality to avoid listing the same option twice.
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }
    val activatedEventTag = searchEventTags.find { it.isActivated() }
    if (activatedEventTag != null && activatedEventTag != searchEventTags.firstOrNull()) {
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(activatedEventTag.tag, activatedEventTag.filterValue)
        }
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }

    val crossStorePromotionWeightZero = searchResult.crossStorePromotionWeightZero
    // The promotion filter is offered only when the search has no seller.
    if (!crossStorePromotionWeightZero.isNullOrEmpty() && !hasSeller) {
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(
                string(R.string.ymnc_filter_custom_item, crossStorePromotionWeightZero),
                crossStorePromotionWeightZero,
                MNCUiFilter.CustomField.PromotionTag
            )
        }
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }

    // The edits were made on a copy, so they take effect only through this assignment.
    uiSpec.customFilterOptions = customFilterOptions
}

internal fun MNCSearchConditionData.getI13nSortName(): String {
    val applicationContext = ContextRegistry.getApplicationContext()
    val selectedSorts = filterSet.sorts
    if (selectedSorts.isEmpty()) {
        return "na"
    }
    // Only the first selected sort is reported.
    val selectedSortId = selectedSorts[0].id
    val filterConfig = MonocleEnvironment.appProperty.filterBarConfig
    val leftSortIds = filterConfig.getLeftSortIds(this)
    val leftSortNames = filterConfig.getLeftSortStrings(this, applicationContext)
    // Groups are checked left, then price, then right, and the first match wins. Names must line
    // up index-for-index with their ids.
    leftSortIds.forEachIndexed { index, id ->
        if (selectedSortId == id) {
            return "排序_${leftSortNames[index]}"
        }
    }

    val priceSortIds = filterConfig.priceSortIds
    priceSortIds.forEachIndexed { index, s ->
        if (selectedSortId == s) {
            // Price index 0 is labelled low-to-high; every other index is labelled high-to-low.
            val sortTitleName = when (index) {
                0 -> "價格低到高"
                else -> "價格高到低"
            }
            return "排序_$sortTitleName"
        }
    }
    val rightSortIds = filterConfig.rightSortIds
    val rightSortNames = filterConfig.getRightSortStrings(applicationContext)
    rightSortIds.forEachIndexed { index, id ->
        if (selectedSortId == id) {
            return "排序_${rightSortNames[index]}"
        }
    }

    return "na"
}
