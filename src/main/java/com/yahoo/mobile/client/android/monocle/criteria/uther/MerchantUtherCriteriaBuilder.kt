/*
 * Builds the UtherCriteria request for a search that targets stores, from the user's search
 * conditions. build first writes the shared fields (keyword, sort, paging and space id) onto its
 * own criteria. It then picks a small nested builder by app property. That builder returns a
 * separate criteria holding only that property's fixed fields, which build merges in with +=.
 * Store, Auction and Sas are handled and any other property makes build throw; build mutates and
 * returns the same criteria object on every call.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MerchantUtherCriteriaBuilder(private val property: MNCAppProperty,
                                   private val conditionData: MNCSearchConditionData,
                                   private val hostEnv: MNCUtherHostEnv) {

    private val criteria = UtherCriteria()

    fun build(): UtherCriteria {
        criteria.applyKeyword(conditionData)
        criteria.applySort(conditionData)
        criteria.applyPagination(conditionData)
        criteria.applySpaceId(conditionData)

        // Any property other than these three fails through error(), which throws
        // IllegalStateException.
        val criteriaFromProperty: UtherCriteria =
        when (property) {
            MNCAppProperty.Store -> StoreCriteriaBuilder().build()
            MNCAppProperty.Auction -> AuctionCriteriaBuilder().build()
            MNCAppProperty.Sas -> SasCriteriaBuilder(hostEnv).build()
            else -> error("Uther not yet supported ${property.name}, please use old YQL.")
        }

        // The property fields are merged after the shared ones, through UtherCriteria's +=
        // operator.
        criteria += criteriaFromProperty
        return criteria
    }

    class StoreCriteriaBuilder() {

        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.searchChain = "store-store"
            return criteria
        }
    }

    class AuctionCriteriaBuilder() {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.property = "auction"
            criteria.searchTarget = "ecStore"
            return criteria
        }
    }

    class SasCriteriaBuilder(private val hostEnv: MNCUtherHostEnv){
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.property = "sas"
            criteria.searchTarget = "ecStore"
            // Only the staging host sets this flag; other hosts leave it unset.
            if (hostEnv == MNCUtherHostEnv.Staging) {
                criteria.isTestStoreIncluded = 1
            }
            return criteria
        }
    }
}

/**
 * Reduces the chosen sort options to one sort string. Each option id is looked up through
 * FilterConfigUtils: a "sort" attribute sets the field and an "order" attribute sets a "-" prefix
 * for descending. Later options overwrite earlier ones, so field "price" with Order.Desc gives
 * "-price".
 */
private fun UtherCriteria.applySort(conditionData: MNCSearchConditionData) {
    var sort = ""
    var order = ""
    conditionData.filterSet.sorts.forEach { filterOption ->
        FilterConfigUtils.getSort(filterOption.id).let { attributes ->
            attributes["sort"]?.run {
                sort = value
            }
            attributes["order"]?.run {
                order = if (this == Order.Desc) "-" else ""
            }
        }
    }
    // With no sort field found, the criteria's sort is left as it was, and an order alone is never
    // sent.
    if (sort.isNotEmpty()) {
        this.sort = "${order}${sort}"
    }
}

private fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    // Sends the raw keyword, unlike the product builders, which use searchableKeyword.
    p = conditionData.keyword
}

private fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
    hits = conditionData.limit
    offset = conditionData.offset
}

private fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}
