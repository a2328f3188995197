package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils

/**
 * Joins every selected value of one filter type as "title-value" entries separated by commas.
 * Cluster, attribute and custom entries carry no title prefix. Unhandled types give "".
 */
fun MNCUiFilterSet.stringFilters(filterType: MNCUiFilter.Type): String {
    val title = FilterConfigUtils.getTitle(filterType)
    var string = ""
    when (filterType) {
        MNCUiFilter.Type.Type -> {
            types.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Source -> {
            sources.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Sort -> {
            sorts.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.PriceRange -> {
            priceRange?.let {
                // The range is written as min~max. For example, 100 and 500 give "title-100~500".
                string += "$title-${it.minPrice}~${it.maxPrice},"
            }
        }
        MNCUiFilter.Type.Biding -> {
            bidingFilters.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Payment -> {
            payments.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Shipment -> {
            shipments.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Location -> {
            locations.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.SellerRating -> {
            sellerRatings.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Cluster -> {
            cluster?.let {
                string += "${it.value},"
            }
        }
        MNCUiFilter.Type.Attribute -> {
            attributes.forEach { string += "${it.value}," }
        }
        MNCUiFilter.Type.Custom -> {
            customs.forEach { string += "${it.value}," }
        }
        else -> {
        }
    }
    // Each entry ends with a comma, so this drops only the trailing one: "T-a,T-b," becomes
    // "T-a,T-b". An empty string stays "".
    return string.substringBeforeLast(',')
}

/**
 * Serializes the whole set in a fixed type order. Unlike the single-type overload, custom entries
 * here get a title prefix.
 */
fun MNCUiFilterSet.stringFilters(): String {
    var string = ""
    var title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Type)
    types.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Source)
    sources.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Sort)
    sorts.forEach { string += "$title-${it.value}," }
    priceRange?.let {
        title = FilterConfigUtils.getTitle(MNCUiFilter.Type.PriceRange)
        string += "$title-${it.minPrice}~${it.maxPrice},"
    }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Biding)
    bidingFilters.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment)
    payments.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)
    shipments.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Location)
    locations.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRating)
    sellerRatings.forEach { string += "$title-${it.value}," }
    cluster?.let {
        string += "${it.value},"
    }
    attributes.forEach { string += "${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Custom)
    customs.forEach { string += "$title-${it.value}," }
    // Removes the final trailing comma. An empty set yields "".
    return string.substringBeforeLast(',')
}
