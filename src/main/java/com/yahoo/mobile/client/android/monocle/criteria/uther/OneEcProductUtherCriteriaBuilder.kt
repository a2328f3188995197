/*
 * Builds the UtherCriteria for an item search scoped to one partner. Keyword, paging, JSON format,
 * space id, the fixed "oneec" property and the given partner are written in that order onto one
 * criteria. build then fixes the search target to items, sets isShoppingDD to 0 and returns the
 * same object on every call.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class OneEcProductUtherCriteriaBuilder(private val partner: String,
                                       private val conditionData: MNCSearchConditionData) {
    private val criteria = UtherCriteria()

    fun build(): UtherCriteria {
        criteria.applyKeyword(conditionData)
        criteria.applyPagination(conditionData)
        criteria.applyFormat()
        criteria.applySpaceId(conditionData)
        criteria.applyProperty()
        criteria.applyPartner(partner)
        criteria.searchTarget = "ecItem"
        criteria.isShoppingDD = 0
        return criteria
    }
}

private fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    // The searchable form of the keyword is sent, not the raw keyword.
    p = conditionData.searchableKeyword
}

private fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
    hits = conditionData.limit
    offset = conditionData.offset
}

private fun UtherCriteria.applyFormat() {
    format = "json"
}

private fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}

private fun UtherCriteria.applyProperty() {
    property = "oneec"
}

private fun UtherCriteria.applyPartner(partner: String) {
    // The partner string is copied exactly as given, with no check.
    this.partner = partner
}
