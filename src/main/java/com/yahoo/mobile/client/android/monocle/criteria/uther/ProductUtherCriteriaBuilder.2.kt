package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCFieldValue
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * An explicit cluster takes priority over the filter set's cluster. An empty one clears flc and
 * does not fall back to the filter set.
 */
internal fun UtherCriteria.applyCluster(conditionData: MNCSearchConditionData) {
    val cluster = conditionData.cluster
    when {
        null != cluster -> {
            flc = if (cluster.isEmpty()) null else cluster
        }
        else -> {
            val filterSet = conditionData.filterSet
            filterSet.cluster?.let { flc = it.value }
        }
    }
}

internal fun UtherCriteria.applyCategoryOnGlobalSearch(conditionData: MNCSearchConditionData) {
    // Defaults to "0". A seller-defined category keeps that value and leaves clv and cidPath
    // untouched.
    cid = "0"
    conditionData.category?.let { category ->
        with(category) {
            if (!isSellerDefined) {
                clv = level
                cid = id
                if (cidPath.isNotEmpty()) {
                    // An empty cidPath leaves any earlier value in place.
                    this@applyCategoryOnGlobalSearch.cidPath = category.cidPath
                }
            }
        }
    }
}

internal fun UtherCriteria.applyGname(conditionData: MNCSearchConditionData) {
    // A null gname keeps the current value. An empty one clears it.
    conditionData.gname?.let { gname = if (it.isEmpty()) null else it }
}

internal fun UtherCriteria.applyBarCode(conditionData: MNCSearchConditionData) {
    conditionData.barCode?.let {
        barcode = if (it.isEmpty()) null else it
    }
}

internal fun UtherCriteria.applyGroupId(conditionData: MNCSearchConditionData) {
    conditionData.nddGroupId?.let {
        // Only the query type is set here. A non-empty group id selects "nddid", and an empty one
        // clears qt.
        qt = if (it.isNotEmpty()) "nddid" else null
    }
}

internal fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    p = conditionData.searchableKeyword
}

internal fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
    hits = conditionData.limit
    offset = conditionData.offset
}

internal fun UtherCriteria.applyFormat() {
    format = "json"
}

internal fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}

internal fun UtherCriteria.applyAttributeFilters(conditionData: MNCSearchConditionData) {
    flt = conditionData.filterSet.attributes.joinToString(",") {
        it.value
    }
}

internal fun UtherCriteria.applyPromotionId(conditionData: MNCSearchConditionData) {
    conditionData.promotion?.let {
        promotionId = it.id
    }
}

internal fun UtherCriteria.applyProductIds(conditionData: MNCSearchConditionData) {
    productIds = StringUtils.getStringWithComma(conditionData.productIds)
}

internal fun UtherCriteria.applyExtraCriteria(conditionData: MNCSearchConditionData): UtherCriteria {
    conditionData.extraCriteria?.let { extraCriteria ->
        val keys = extraCriteria.keySet()
        keys.forEach { key ->
            when (val value = extraCriteria.get(key)) {
                is Int -> {
                    this[key] = value.toString()
                }
                is Boolean -> {
                    // Booleans are sent as "1" or "0".
                    this[key] = if (value) "1" else "0"
                }
                is String -> {
                    this[key] = value
                }
                is MNCFieldValue -> {
                    val mncFieldValue =
                        value
                    when (mncFieldValue.option) {
                        MNCSetOption.Replace -> {
                            this[key] = mncFieldValue.value
                        }
                        MNCSetOption.Merge -> {
                            // Merge appends after the value already stored for the key, separated
                            // by a comma.
                            this[key] = get(key) + "," + mncFieldValue.value
                        }
                    }
                }
                else -> {
                    // Only Int, Boolean, String and MNCFieldValue are accepted. Any other value
                    // aborts the whole build.
                    throw IllegalStateException("Unsupported type of value '${value!!::class.java.simpleName}' from ${extraCriteria::class.java.simpleName}")
                }
            }
        }
    }
    return this
}

internal fun UtherCriteria.applyFilterSet(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData
) {
    val filterSet = conditionData.filterSet
    // filter sort
    var sort = ""
    var order = ""
    var rank = ""
    // Later sorts overwrite earlier ones key by key. An "order" from one sort config survives if a
    // later one has none.
    filterSet.sorts.map {
        FilterConfigUtils.getSort(it.id)
    }.forEach {
        it["sort"]?.let { sort = it.value }
        it["order"]?.let { order = if (it == Order.Desc) "-" else "" }
        it["rank"]?.let { rank = it.value }
    }
    if (sort.isNotEmpty()) {
        // For example, sort "price" with Order.Desc gives "-price".
        this.sort = order + sort
    }
    if (rank.isNotEmpty()) {
        rw_vespa = rank
    }

    // refine
    val newRefine = filterSet.getRefineValues().toMutableList()
    // The promotion tag is sent on its own field, so its value is taken out of refine. remove
    // drops only the first matching entry.
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.PromotionTag }
        ?.let {
            promotionTag = it.value
            newRefine.remove(it.value)
        }
    refine = newRefine.joinToString(",")

    // price range
    filterSet.priceRange?.let {
        // A price of zero or less means no bound.
        it.minPrice.let { minp = if (it > 0) it else null }
        // A max at or above the default max is treated as open-ended. For example, a default of
        // 100000 and a max of 100000 send no maxp.
        it.maxPrice.let { maxp = if (it > 0 && it < property.getDefaultMaxPrice()) it else null }
    }

    // seller rating
    filterSet.sellerRatings.firstOrNull()?.let {
        it.minRating.let { minr = if (it > 0) it else null }
        it.maxRating.let { maxr = if (it > 0) it else null }
    }

    // location
    uloc0 = filterSet.locations.joinToString(",") { it.value }
}

private fun MNCAppProperty.getDefaultMaxPrice(): Int {
    return filterManager.dialogInitializer.defaultMaxPrice
}

/**
 * Values are collected in a fixed order. Ids unknown to FilterConfigUtils are dropped, while
 * customs and sources are added as they are.
 */
private fun MNCUiFilterSet.getRefineValues(): List<String> {
    val refine = mutableListOf<String>()

    refine.addAll(shipments.mapNotNull {
        FilterConfigUtils.getShipment(it.id)?.value
    })

    refine.addAll(payments.mapNotNull {
        FilterConfigUtils.getPayment(it.id)?.value
    })

    refine.addAll(types.mapNotNull {
        FilterConfigUtils.getExtraFilter(it.id)?.value
    })

    refine.addAll(customs.map {
        it.value
    })

    refine.addAll(sources.map {
        it.value
    })

    refine.addAll(bidingFilters.mapNotNull {
        FilterConfigUtils.getBidingFilter(it.id)?.value
    })

    return refine
}
